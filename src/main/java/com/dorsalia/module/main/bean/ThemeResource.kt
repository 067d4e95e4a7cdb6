/*
 * Makes a list of ThemeResourceBean parcelable: writeToParcel writes the size and then each bean,
 * and Creator reads the size and rebuilds that many beans in the same order.
 */
package com.dorsalia.module.main.bean

import android.os.Parcel
import android.os.Parcelable

data class ThemeResource(
    val list: List<ThemeResourceBean> = arrayListOf()
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The size goes first so createFromParcel knows how many beans to read back.
            writeInt(list.size)
            list.forEach {
                it.writeToParcel(this,0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ThemeResource> {
        override fun createFromParcel(source: Parcel): ThemeResource {
            val readInt = source.readInt()
            var list = ArrayList<ThemeResourceBean?>(readInt)
            for (index in 0 until readInt){
                list.add(ThemeResourceBean.CREATOR.createFromParcel(source))
            }
            return ThemeResource(
                list as List<ThemeResourceBean>
            )
        }

        override fun newArray(size: Int): Array<ThemeResource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ThemeResource> = ThemeResource.Creator()
    }
}
