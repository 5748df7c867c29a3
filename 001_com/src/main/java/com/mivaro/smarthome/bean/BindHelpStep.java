/*
 * Holds one help step's text and picture address and carries them through a Parcel, writing and
 * reading the two strings in one fixed order.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One step of a model's binding help: its text (HTML) and picture. */
public class BindHelpStep implements Parcelable {

    private String stepDesc;
    private String stepImg;

    public String getStepDesc() { return stepDesc; }
    public String getStepImg() { return stepImg; }

    /**
     * The class's only constructor; it must read stepDesc before stepImg because writeToParcel
     * writes them in that order, and swapping either side would swap the two values.
     */
    protected BindHelpStep(Parcel in) {
        stepDesc = in.readString();
        stepImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stepDesc);
        dest.writeString(stepImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BindHelpStep> CREATOR = new Creator<BindHelpStep>() {
        @Override
        public BindHelpStep createFromParcel(Parcel in) { return new BindHelpStep(in); }

        @Override
        public BindHelpStep[] newArray(int size) { return new BindHelpStep[size]; }
    };
}
