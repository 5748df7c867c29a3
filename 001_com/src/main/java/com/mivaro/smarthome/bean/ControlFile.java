/*
 * Carries one control file's version id, version number, type id and download URL, and can be
 * built empty, from a JSON object, or from a Parcel. Parceling writes and reads the four strings
 * in one fixed order, so CREATOR and writeToParcel must change together.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlFile implements Parcelable {
    private String versionId;
    private String versionNum;
    private String mcTypeId;
    private String downloadUrl;

    public ControlFile() {

    }

    /**
     * Each field is set to an empty string before its key is checked, so an absent key yields ""
     * rather than null. If a JSONException is caught, every field after the failing key stays
     * null.
     */
    public ControlFile(JSONObject json) {
        try {
            versionId = "";
            if (json.has("versionId")) {
                versionId = json.getString("versionId");
            }
            versionNum = "";
            if (json.has("versionNum")) {
                versionNum = json.getString("versionNum");
            }
            mcTypeId = "";
            if (json.has("mcTypeId")) {
                mcTypeId = json.getString("mcTypeId");
            }
            downloadUrl = "";
            if (json.has("downloadUrl")) {
                downloadUrl = json.getString("downloadUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Reads and writes versionNum; the method name differs from both the field and the JSON key.
     */
    public String getVersion() {
        return versionNum;
    }

    public void setVersion(String version) {
        this.versionNum = version;
    }

    public String getMcTypeId() {
        return mcTypeId;
    }

    public void setMcTypeId(String mcTypeId) {
        this.mcTypeId = mcTypeId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public static final Parcelable.Creator<ControlFile> CREATOR = new Parcelable.Creator<ControlFile>() {
        @Override
        public ControlFile createFromParcel(Parcel source) {
            // Reads versionId, versionNum, mcTypeId and downloadUrl in the order writeToParcel
            // writes them; changing the order on one side only shifts values into the wrong
            // fields.
            ControlFile control = new ControlFile();
            control.setVersionId(source.readString());
            control.setVersion(source.readString());
            control.setMcTypeId(source.readString());
            control.setDownloadUrl(source.readString());
            return control;
        }

        @Override
        public ControlFile[] newArray(int size) {
            return new ControlFile[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionId);
        dest.writeString(versionNum);
        dest.writeString(mcTypeId);
        dest.writeString(downloadUrl);
    }
}
