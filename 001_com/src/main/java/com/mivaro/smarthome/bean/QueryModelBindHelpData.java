/*
 * Carries the bind-help answer for a device model (an animation or video address, a failure
 * message and a list of steps) and moves it between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the Parcel constructor, which must read the fields in the order
 * writeToParcel writes them. All fields start null and nothing here checks them.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 查询机型绑定帮助返回结果（大类灯）
 */

public class QueryModelBindHelpData implements Parcelable {
    private String bindHelpVideo;//绑定帮助动图视频地址
    private String bindFailMessage; //绑定失败提示语
    /**
     * May be null: writeTypedList then writes a -1 marker and createTypedArrayList reads it back
     * as null, so a null list survives a round trip and an empty list stays empty.
     */
    private List<BindHelpStep> bindHelpStep;//绑定步骤

    /**
     * Android calls createFromParcel with a parcel positioned at this object's first field;
     * newArray only sizes an array of nulls.
     */
    public static final Creator<QueryModelBindHelpData> CREATOR = new Creator<QueryModelBindHelpData>() {
        @Override
        public QueryModelBindHelpData createFromParcel(Parcel in) {
            return new QueryModelBindHelpData(in);
        }

        @Override
        public QueryModelBindHelpData[] newArray(int size) {
            return new QueryModelBindHelpData[size];
        }
    };

    public QueryModelBindHelpData() {
    }

    public String getBindFailMessage() {
        return bindFailMessage;
    }

    public void setBindFailMessage(String bindFailMessage) {
        this.bindFailMessage = bindFailMessage;
    }

    public List<BindHelpStep> getBindHelpStep() {
        return bindHelpStep;
    }

    public void setBindHelpStep(List<BindHelpStep> bindHelpStep) {
        this.bindHelpStep = bindHelpStep;
    }

    public String getBindHelpVideo() {
        return bindHelpVideo;
    }

    public void setBindHelpVideo(String bindHelpVideo) {
        this.bindHelpVideo = bindHelpVideo;
    }

    @Override
    public String toString() {
        return "QueryModelBindHelpData{" +
                "bindHelpVideo='" + bindHelpVideo + '\'' +
                ", bindHelpStep=" + bindHelpStep +
                '}';
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: video address first, then the
     * typed step list, then the bind failure message. Changing one side without the other
     * misaligns every later read.
     */
    public QueryModelBindHelpData(Parcel in) {
        bindHelpVideo = in.readString();
        bindHelpStep = in.createTypedArrayList(BindHelpStep.CREATOR);
        bindFailMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindHelpVideo);
        dest.writeTypedList(bindHelpStep);
        dest.writeString(bindFailMessage);
    }
}
