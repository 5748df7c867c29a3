/*
 * Holds one material entry as a name string and a quantity string. An entry is built either from a
 * JSON object with the keys mate and quantify, or through CREATOR from a Parcel that stores the
 * name first and the quantity second.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.utils.LogX;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析材料数组 
 *
 */
public class Mater implements Serializable {

    private static final String LOG_TAG = Mater.class.getSimpleName();
    
    private String materialName;// 具体材料名称
    private String quantify; // 单位量

    public String getMaterialName() {
        return materialName;
    }

    public String getQuantify() {
        return quantify;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setQuantify(String quantify) {
        this.quantify = quantify;
    }

    private Mater(Parcel in) {
        materialName = in.readString();
        quantify = in.readString();
    }
    
    /**
     * Reads mate first and then quantify. If a key is missing, the JSONException is logged and
     * swallowed, so a missing mate also leaves quantify null, while a missing quantify keeps the
     * name already set. A null jsonObject is not caught and throws NullPointerException.
     */
    public Mater(JSONObject jsonObject) {
        try {
            setMaterialName(jsonObject.getString("mate"));
            setQuantify(jsonObject.getString("quantify"));
        } catch (JSONException e) {
            LogX.e(LOG_TAG, "Mater:" + e.toString());
        }
    }
    
    // Parcelable start -----------------------------------------------
    public static final Parcelable.Creator<Mater> CREATOR = new Parcelable.Creator<Mater>() {

        @Override
        public Mater createFromParcel(Parcel source) {
            return new Mater(source);
        }

        @Override
        public Mater[] newArray(int size) {
            return new Mater[size];
        }

    };
    // Parcelable end -------------------------------------------------

}
