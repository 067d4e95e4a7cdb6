/*
 * Pairs a type string with a Bean payload and writes both to a Parcel, type first.
 */
package com.dorsalia.module.main.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorsalia.lib.instrument.bean.Bean

data class JumpWorkBean<T : Bean>(val type: String, val data: T) : Bean(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(data, flags)
    }

    companion object CREATOR : Parcelable.Creator<JumpWorkBean<*>> {
        override fun createFromParcel(parcel: Parcel): JumpWorkBean<Bean> {
            // Reads back in the order writeToParcel wrote, type and then payload, loading the
            // payload with this class's class loader.
            return JumpWorkBean(parcel.readString()!!, parcel.readParcelable<Bean>(JumpWorkBean::class.java.classLoader) as Bean)
        }

        override fun newArray(size: Int): Array<JumpWorkBean<*>?> {
            return arrayOfNulls(size)
        }
    }
}
