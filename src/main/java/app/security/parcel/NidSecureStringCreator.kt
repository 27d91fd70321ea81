/*
 * Rebuilds NidSecureString objects from a parcelled char array and creates typed arrays for them.
 */
package app.security.parcel

import android.os.Parcel
import android.os.Parcelable
import com.navercorp.nid.security.NidSecureString

internal class NidSecureStringCreator : Parcelable.Creator<NidSecureString> {
    override fun createFromParcel(parcel: Parcel): NidSecureString {
        // Reads the next value as Parcel.writeCharArray lays it out.
        return NidSecureString(parcel.createCharArray())
    }

    override fun newArray(size: Int): Array<NidSecureString?> {
        return arrayOfNulls(size)
    }
}
