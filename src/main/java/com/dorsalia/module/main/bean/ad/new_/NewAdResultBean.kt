/*
 * Holds an ad response that Gson fills by serialized name and that Android passes between
 * components as a Parcel. writeToParcel and Creator must keep the same field order, since each
 * value is read back purely by its position.
 */
package com.dorsalia.module.main.bean.ad.new_

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * 广告请求返回的广告数据
 *
 */
data class NewAdResultBean(
    @SerializedName("version")
    var version: String = "",
    @SerializedName("pt")
    var pt: Long = 0,
    @SerializedName("reqid")
    var reqid: String = "",
    @Transient
    @SerializedName("ext")
    var ext: Parcelable? = null,
    @SerializedName("ad")
    var ad: List<NewAdBean>? = null,
    var err_code: Int = 0,
    var err_msg: String = ""
) : Bean(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeLong(pt)
        dest.writeString(reqid)
        dest.writeParcelable(ext, flags)
        // Writes a 1 flag, then the size, then each ad, or a lone 0 for null, so null and an empty
        // list stay distinct; two ads give 1, 2, ad, ad.
        if (ad != null) {
            dest.writeInt(1)
            dest.writeInt(ad!!.size)
            for (item in ad!!) {
                item.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(err_code)
        dest.writeString(err_msg)
    }

    class Creator : Parcelable.Creator<NewAdResultBean> {
        override fun createFromParcel(source: Parcel): NewAdResultBean {
            return NewAdResultBean(
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readParcelable(NewAdResultBean::class.java.classLoader),
                if (source.readInt() != 0) {
                    var count = source.readInt()
                    ArrayList<NewAdBean>(count)
                        .apply {
                            // The post-decrement runs the body exactly count times: with 2 it
                            // tests 2 and then 1, and stops at 0.
                            while (0 != count--) {
                                // Each ad is read by NewAdBean's own creator, so that creator must
                                // consume exactly what NewAdBean.writeToParcel wrote.
                                add(parcelableCreator<NewAdBean>().createFromParcel(source))
                            }
                        }
                } else {
                    null
                },
                source.readInt(),
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewAdResultBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks for it when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewAdResultBean> = Creator()
    }
}
