/*
 * Wraps a Rect as a Parcelable, so a screen position can be put into an Intent extra and read back
 * on the other side.
 */
package com.mivaro.base.hometabmodule.view.cornerlayout;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/** Where a shared view stood on screen when the transition began. */
public class KeyParm implements Parcelable {

    public Rect rect;

    public KeyParm(Rect rect) {
        this.rect = rect;
    }

    protected KeyParm(Parcel in) {
        // Reads back the one value that writeToParcel wrote; the two must stay in step if fields
        // are added.
        rect = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rect, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so there is nothing special to report.
        return 0;
    }

    public static final Creator<KeyParm> CREATOR = new Creator<KeyParm>() {
        @Override
        public KeyParm createFromParcel(Parcel in) {
            return new KeyParm(in);
        }

        @Override
        public KeyParm[] newArray(int size) {
            return new KeyParm[size];
        }
    };

    @Override
    public String toString() {
        // Appends the Rect's own text form.
        return "KeyParm" + rect;
    }
}
