package com.dorsalia.module.main.bbs.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.json.annotations.JsonName as JsonField

data class FirstCommentBean(
    @JsonField("postId")
    val postId: String,
    @JsonField("commentId")
    val commentId: String,
    @JsonField("comment")
    val comment: String,
    @JsonField("pictures")
    var pictures: List<String>,
    @JsonField("time")
    val time: String,
    @JsonField("speaker")
    val speaker: PostCommentSpeakerBean,
    @JsonField("childCount")
    var childCount: Int

) : Parcelable {

    /**
     * Write order is the parcel format that createFromParcel reads back, so both must change
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        parcel.writeString(commentId)
        parcel.writeString(comment)
        parcel.writeStringList(pictures)
        parcel.writeString(time)
        // speaker is written with no presence flag, so the reader always expects a
        // PostCommentSpeakerBean at this point.
        speaker.writeToParcel(parcel, 0)
        parcel.writeInt(childCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirstCommentBean> {
        /**
         * Reads mirror writeToParcel field for field, and speaker is rebuilt from the same parcel
         * position.
         */
        override fun createFromParcel(parcel: Parcel): FirstCommentBean {
            return FirstCommentBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                PostCommentSpeakerBean.CREATOR.createFromParcel(parcel),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<FirstCommentBean?> {
            return arrayOfNulls(size)
        }
    }
}
