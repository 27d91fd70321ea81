package com.navercorp.nid.security

import android.os.Parcel
import android.os.Parcelable
import app.security.parcel.NidSecureStringCreator

/**
 * A secret kept as a char array rather than a String, parcelled as that one array
 * (NidSecureStringCreator reads it back).
 */
class NidSecureString(private val value: CharArray?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeCharArray(value)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NidSecureString> = NidSecureStringCreator()
    }
}
