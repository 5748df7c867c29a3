/*
 * Carries a scene-list server reply: the HttpBaseBean response fields, two time strings and a list
 * of SceneBean, and parcels them. The public constructor copies the given list into a fresh
 * ArrayList, so later edits to the caller's list do not reach this bean. In the Parcel the list
 * comes first as a Serializable, followed by ret, msg, systemTime and time, and the private
 * constructor reads them back in that order.
 */
package com.mivaro.smarthome.voicemodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.http.HttpBaseBean;

import java.util.ArrayList;

/**
 * 场景查询bean
 */

public class HttpQuerySceneBean extends HttpBaseBean implements Parcelable {
        /**
         * systemTime and time are carried through the Parcel but left out of toString, which
         * prints only data.
         */
        private String systemTime;
        private String time;

        public String getSystemTime() {
                return systemTime;
        }

        public String getTime() {
                return time;
        }

        public void setSystemTime(String systemTime) {
                this.systemTime = systemTime;
        }

        public void setTime(String time) {
                this.time = time;
        }

        /**
         * 所有场景列表
         */
        private ArrayList<SceneBean> data;

        public ArrayList<SceneBean> getData() {
                return data;
        }

        public void setData(ArrayList<SceneBean> data) {
                this.data = data;
        }

        /**
         * Copies rather than keeps the argument: a 3-element list gives a new 3-element list, and
         * null gives an empty list instead of a null field.
         */
        public HttpQuerySceneBean(ArrayList<SceneBean> data) {
                super();
                this.data = new ArrayList<>();
                if (data != null)
                        this.data.addAll(data);
        }


        @Override
        public String toString() {
                return "HttpQuerySceneBean{" +
                        "data=" + data +
                        '}';
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // The list goes first as a Serializable, ahead of the four strings; any change
                // here has to be mirrored in the Parcel constructor.
                dest.writeSerializable(data);
                dest.writeString(ret);
                dest.writeString(msg);
                dest.writeString(systemTime);
                dest.writeString(time);
        }

        private HttpQuerySceneBean(Parcel in) {
                this.data = new ArrayList<>();
                // Unchecked cast of the deserialized list; a list written as null reads back as
                // null, replacing the empty list made just above.
                data = (ArrayList<SceneBean>) in.readSerializable();
                ret = in.readString();
                msg = in.readString();
                systemTime = in.readString();
                time = in.readString();
        }

        public static final Creator<HttpQuerySceneBean> CREATOR = new Creator<HttpQuerySceneBean>() {
                @Override
                public HttpQuerySceneBean createFromParcel(Parcel in) {
                        return new HttpQuerySceneBean(in);
                }

                @Override
                public HttpQuerySceneBean[] newArray(int size) {
                        return new HttpQuerySceneBean[size];
                }
        };
}
