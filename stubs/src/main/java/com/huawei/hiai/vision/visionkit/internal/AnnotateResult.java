package com.huawei.hiai.vision.visionkit.internal;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for the Huawei HiAI SDK's AnnotateResult: the vision service's answer (an image and a JSON status text). */
public class AnnotateResult implements Parcelable {
    private Bitmap bitmap;
    private String result;

    public AnnotateResult() {
    }

    public AnnotateResult(Bitmap bitmap, String result) {
        this.bitmap = bitmap;
        this.result = result;
    }

    /** The resulting image. */
    public Bitmap a() {
        return bitmap;
    }

    /** The JSON status text (with "resultCode"). */
    public String b() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
        dest.writeString(result);
    }

    public static final Creator<AnnotateResult> CREATOR = new Creator<AnnotateResult>() {
        @Override
        public AnnotateResult createFromParcel(Parcel in) {
            return new AnnotateResult(in.readParcelable(Bitmap.class.getClassLoader()), in.readString());
        }

        @Override
        public AnnotateResult[] newArray(int size) {
            return new AnnotateResult[size];
        }
    };
}
