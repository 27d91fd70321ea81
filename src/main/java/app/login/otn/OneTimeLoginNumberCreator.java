/*
 * Parcelable.Creator that rebuilds OneTimeLoginNumber instances through the Parcel constructor and
 * allocates arrays of that type.
 */
package app.login.otn;

import android.os.Parcel;
import android.os.Parcelable;

public final class OneTimeLoginNumberCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new OneTimeLoginNumber(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OneTimeLoginNumber[size];
    }
}
