/*
 * Wraps a list of tune beans, with no code or message at the top level unlike the other responses.
 * Each tune is both Serializable and Parcelable, so it can be passed either way. The Parcel is
 * read and written in the same field order: id, then name, then url.
 */
package com.mivaro.wjacamera.services.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The camera's built-in tunes (/v3/music/file_list): id, name and url of each.
 */
public class WjaMusicQueryResponse implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable, Parcelable {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Public no-argument constructor kept beside the Parcel one, so tunes can still be created
         * empty and filled through the setters.
         */
        public DataBean() {
        }

        /**
         * Reads the strings in the exact order writeToParcel writes them. Changing one order
         * without the other shifts values into the wrong fields.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // Only strings are written and no file descriptors, so no special contents are
            // flagged.
            return 0;
        }

        /**
         * Parcelable requires this. It rebuilds a tune through the protected constructor and sizes
         * arrays for bulk reads.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
