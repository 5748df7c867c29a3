/*
 * Describes one user-defined card: its ID, name, description, two background image URLs and the
 * commands it runs, each command being a string-keyed map. Instances can be passed between Android
 * components as a Parcelable. writeToParcel sets the field order, and both the Parcel constructor
 * and readFromParcel read the fields back in that same order.
 */
package com.mivaro.smarthome.biucard.BiuCardList.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义的Biu卡片
 */

public class CustomizeCardBean implements Parcelable {
    /**
     * 自定义Biu卡片的ID
     */
    public String customId;

    /**
     * 卡片名称
     */
    public String name;

    /**
     * 卡片描述
     */
    public String desc;

    /**
     * 卡片背景图URL
     */
    public String imageUrl;

    /**
     * 未选中时的背景图
     */
    public String unselectedImageUrl;

    /**
     * cmdList 执行的指令列表
     */
    public List<Map<String, Object>> cmdList;

    public List<Map<String, Object>> getCmdList() {
        return cmdList;
    }

    public String getCustomId() {
        return customId;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }

    public void setCmdList(List<Map<String, Object>> cmdList) {
        this.cmdList = cmdList;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnselectedImageUrl(String unselectedImageUrl) {
        this.unselectedImageUrl = unselectedImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five strings and then the command list. Changing this order or adding a field
        // needs the same change in readFromParcel and in the Parcel constructor, or values land in
        // the wrong fields.
        dest.writeString(customId);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(imageUrl);
        dest.writeString(unselectedImageUrl);
        dest.writeList(cmdList);
    }

    /**
     * Refills an existing instance from a parcel with the same steps as the Parcel constructor.
     * cmdList is always replaced by a new list, so it is non-null afterwards.
     */
    public void readFromParcel(Parcel in) {
        customId = in.readString();
        name = in.readString();
        desc = in.readString();
        imageUrl = in.readString();
        unselectedImageUrl = in.readString();
        cmdList = new ArrayList<Map<String, Object>>();
        in.readList(cmdList, Map.class.getClassLoader());
    }

    /**
     * Lets the platform rebuild instances from a parcel through the Parcel constructor and
     * allocate typed arrays of them.
     */
    public static final Creator<CustomizeCardBean> CREATOR = new Creator<CustomizeCardBean>() {
        @Override
        public CustomizeCardBean createFromParcel(Parcel in) {
            return new CustomizeCardBean(in);
        }

        @Override
        public CustomizeCardBean[] newArray(int size) {
            return new CustomizeCardBean[size];
        }
    };

    public CustomizeCardBean(Parcel in) {
        customId = in.readString();
        name = in.readString();
        desc = in.readString();
        imageUrl = in.readString();
        unselectedImageUrl = in.readString();
        cmdList = new ArrayList<Map<String, Object>>();
        in.readList(cmdList, Map.class.getClassLoader());
    }

    /**
     * The no-arg constructor leaves every field null, for code that fills the bean through its
     * setters.
     */
    public CustomizeCardBean() {

    }
}
