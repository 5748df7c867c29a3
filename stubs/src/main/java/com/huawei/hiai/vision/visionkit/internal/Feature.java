/*
 * Holds a request's int type and parameter string, and parcels them in that order, type first,
 * then parameters.
 */
package com.huawei.hiai.vision.visionkit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for the Huawei HiAI SDK's Feature: the request sent to the vision service (a feature type and its JSON parameters). */
public class Feature implements Parcelable {
    private int type;
    private String parameters;

    public Feature() {
    }

    public void a(int type) {
        this.type = type;
    }

    public void b(String parameters) {
        this.parameters = parameters;
    }

    public int getType() {
        return type;
    }

    public String getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(parameters);
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            Feature f = new Feature();
            f.type = in.readInt();
            f.parameters = in.readString();
            return f;
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
