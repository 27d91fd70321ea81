/*
 * A Parcelable with no state. getDisplayText returns an empty string for every width, nothing is
 * written to the parcel, and nothing is read back, so both sides stay matched.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.os.Parcel;
import android.os.Parcelable;

public class CountDisplayable implements Parcelable {

    public String getDisplayText(int width) {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CountDisplayable> CREATOR = new Creator<CountDisplayable>() {
        public CountDisplayable createFromParcel(Parcel source) {
            return new CountDisplayable(source);
        }

        public CountDisplayable[] newArray(int size) {
            return new CountDisplayable[size];
        }
    };

    public CountDisplayable() {
        super();
    }

    /**
     * Reads nothing, matching writeToParcel. Any field added later must be written and read in the
     * same order in both places.
     */
    private CountDisplayable(Parcel in) {
        super();
    }
}
