/*
 * Wraps a list of MessageBean so it can be written to and read from a Parcel. writeToParcel writes
 * the list with writeTypedList, and the Parcel constructor reads it back with MessageBean.CREATOR,
 * so the two must keep the same order and element type.
 */
package com.mivaro.smarthome.shpushbusinessmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.db.model.MessageBean;

import java.util.List;

/**
 * desc   : 消息列表，当开关开启的时候，给mainactivity 中的中消息列表界面发送此实体类
 */
public class MessageBeanParable implements Parcelable {
    private List<MessageBean> messageBeanList;

    public MessageBeanParable() {
    }

    public List<MessageBean> getMessageBeanList() {
        return messageBeanList;
    }

    public void setMessageBeanList(List<MessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<MessageBeanParable> CREATOR = new Creator<MessageBeanParable>() {
        @Override
        public MessageBeanParable createFromParcel(Parcel source) {
            return new MessageBeanParable(source);
        }

        @Override
        public MessageBeanParable[] newArray(int size) {
            return new MessageBeanParable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.messageBeanList);
    }


    public MessageBeanParable(Parcel in) {
        this.messageBeanList = in.createTypedArrayList(MessageBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
