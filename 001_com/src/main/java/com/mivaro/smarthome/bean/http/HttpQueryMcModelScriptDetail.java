/*
 * Carries one model's three scripts (temp, pm and mc) with an id and an update time. It converts
 * both ways with the DeviceCategoryInfo database row, where modelId is stored as the device
 * category. Converting to a row returns null when modelId is empty and parses the update-time
 * string into a long, falling back to 0. The constructor from a row formats that long back into a
 * string. The class is Parcelable with a fixed field order, and equals and hashCode cover all six
 * fields.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.smarthome.sqlite.dao.DeviceCategoryInfo;

public class HttpQueryMcModelScriptDetail implements Parcelable {
    private Long id;
    private String modelId;
    private String tempScript;
    private String pmScript;
    private String mcScript;
    /**
     * Held as a string, unlike the long in DeviceCategoryInfo, so each conversion parses or
     * formats it.
     */
    private String scriptUpdateTime;

    /**
     * Returns null instead of a row when modelId is null or empty, so callers must check the
     * result before storing it.
     */
    public DeviceCategoryInfo HttpQueryMcModelScriptDetail2DeviceCategoryInfo(){
        DeviceCategoryInfo info = null;
        if (!TextUtils.isEmpty(getModelId()) && !TextUtils.isEmpty(modelId)){
            info = new DeviceCategoryInfo ();
            info.setId (id);
            info.setDeviceCategory (modelId);
            info.setMcScript (mcScript);
            info.setPmScript (pmScript);
            info.setTempScript (tempScript);

            Long updateTime = 0L;
            // An empty or null time gives 0. "1700" gives 1700L. Text such as "abc" or "1.5" makes
            // Long.valueOf throw NumberFormatException, which is caught and also gives 0.
            if(TextUtils.isEmpty(getScriptUpdateTime())){
                updateTime = 0L;
            } else {
                try {
                    updateTime = Long.valueOf (getScriptUpdateTime ());
                } catch (NumberFormatException e){
                    updateTime = 0L;
                }
            }

            info.setScriptUpdateTime (updateTime);
        }

        return info;
    }

    /**
     * A null info throws NullPointerException on the first getter; the stored time is formatted
     * with String.valueOf, so 1700 becomes "1700".
     */
    public HttpQueryMcModelScriptDetail(DeviceCategoryInfo info) {
        this.id = info.getId ();
        this.modelId = info.getDeviceCategory ();
        this.mcScript = info.getMcScript ();
        this.pmScript = info.getPmScript ();
        this.tempScript = info.getTempScript ();
        this.scriptUpdateTime = String.valueOf (info.getScriptUpdateTime ());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getTempScript() {
        return tempScript;
    }

    public void setTempScript(String tempScript) {
        this.tempScript = tempScript;
    }

    public String getPmScript() {
        return pmScript;
    }

    public void setPmScript(String pmScript) {
        this.pmScript = pmScript;
    }

    public String getMcScript() {
        return mcScript;
    }

    public void setMcScript(String mcScript) {
        this.mcScript = mcScript;
    }

    public String getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public void setScriptUpdateTime(String scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than an exact class match, so a subclass instance can compare
        // equal to this class.
        if (!(o instanceof HttpQueryMcModelScriptDetail)) return false;

        HttpQueryMcModelScriptDetail that = (HttpQueryMcModelScriptDetail) o;

        if (id != null ? !id.equals (that.id) : that.id != null) return false;
        if (modelId != null ? !modelId.equals (that.modelId) : that.modelId != null) return false;
        if (tempScript != null ? !tempScript.equals (that.tempScript) : that.tempScript != null)
            return false;
        if (pmScript != null ? !pmScript.equals (that.pmScript) : that.pmScript != null)
            return false;
        if (mcScript != null ? !mcScript.equals (that.mcScript) : that.mcScript != null)
            return false;
        // Each field is compared null-safely, so two beans whose fields are all null are equal.
        return scriptUpdateTime != null ? scriptUpdateTime.equals (that.scriptUpdateTime) : that.scriptUpdateTime ==
                null;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, combined with the multiplier 31, so equal beans get
        // equal hashes.
        int result = id != null ? id.hashCode () : 0;
        result = 31 * result + (modelId != null ? modelId.hashCode () : 0);
        result = 31 * result + (tempScript != null ? tempScript.hashCode () : 0);
        result = 31 * result + (pmScript != null ? pmScript.hashCode () : 0);
        result = 31 * result + (mcScript != null ? mcScript.hashCode () : 0);
        result = 31 * result + (scriptUpdateTime != null ? scriptUpdateTime.hashCode () : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpQueryMcModelScriptDetail{" +
                "id=" + id +
                ", modelId='" + modelId + '\'' +
                ", tempScript='" + tempScript + '\'' +
                ", pmScript='" + pmScript + '\'' +
                ", mcScript='" + mcScript + '\'' +
                ", scriptUpdateTime='" + scriptUpdateTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id; the five strings follow in the order the Parcel constructor
        // reads them.
        dest.writeValue (this.id);
        dest.writeString (this.modelId);
        dest.writeString (this.tempScript);
        dest.writeString (this.pmScript);
        dest.writeString (this.mcScript);
        dest.writeString (this.scriptUpdateTime);
    }

    /**
     * Must read in exactly the order writeToParcel writes; being protected lets a subclass chain
     * to it.
     */
    protected HttpQueryMcModelScriptDetail(Parcel in) {
        this.id = (Long) in.readValue (Long.class.getClassLoader ());
        this.modelId = in.readString ();
        this.tempScript = in.readString ();
        this.pmScript = in.readString ();
        this.mcScript = in.readString ();
        this.scriptUpdateTime = in.readString ();
    }

    /**
     * Lets Android rebuild this bean, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<HttpQueryMcModelScriptDetail> CREATOR = new Parcelable.Creator<HttpQueryMcModelScriptDetail> () {
        @Override
        public HttpQueryMcModelScriptDetail createFromParcel(Parcel source) {
            return new HttpQueryMcModelScriptDetail (source);
        }

        @Override
        public HttpQueryMcModelScriptDetail[] newArray(int size) {
            return new HttpQueryMcModelScriptDetail[size];
        }
    };
}
