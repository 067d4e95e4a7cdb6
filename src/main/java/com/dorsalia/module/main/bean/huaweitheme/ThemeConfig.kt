/*
 * Holds one page of ConfigBean entries plus a nextPage flag, filled from JSON under "rows" for
 * Gson or "list" for the JsonName mapper. It also travels through a Parcel: writeToParcel writes
 * the count, then each entry, then the flag. Creator reads them back in that same order.
 */
package com.dorsalia.module.main.bean.huaweitheme

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorsalia.lib.json.annotations.JsonName

data class ThemeConfig(
    @SerializedName("rows") @JsonName(value = "list", subtypes = [ConfigBean::class]) val list: List<ConfigBean> = arrayListOf(),
    @JsonName(value = "nextPage") val nextPage: Boolean = false
) : Parcelable {
    override fun describeContents() = 0


    /**
     * The write order must match createFromParcel exactly. For example, two entries with nextPage
     * true give int 2, then two ConfigBean records, then int 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (nextPage) 1 else 0)
    }

    class Creator : Parcelable.Creator<ThemeConfig> {
        override fun createFromParcel(parcel: Parcel): ThemeConfig {
            var size = parcel.readInt()
            val mlist = ArrayList<ConfigBean>(size)
            while (size != 0) {
                mlist.add(ConfigBean.CREATOR.createFromParcel(parcel))
                size--
            }
            // Any nonzero int reads back as true, which matches the 1/0 written for nextPage.
            val b = parcel.readInt() != 0
            return ThemeConfig(mlist, b)
        }

        override fun newArray(size: Int): Array<ThemeConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeConfig> = Creator()
    }
}
