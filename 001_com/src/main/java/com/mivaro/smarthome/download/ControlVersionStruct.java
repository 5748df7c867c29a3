/*
 * Holds one download description (type id, version number and archive URL) in a lazily created
 * single instance whose public fields callers overwrite directly; toString prints all three.
 */
package com.mivaro.smarthome.download;

//单例模式
public class ControlVersionStruct {

    private ControlVersionStruct() {

    }

    private static ControlVersionStruct cvStruct;

    public static ControlVersionStruct getInstance(){
        if (cvStruct == null){
            cvStruct = new ControlVersionStruct();

        }
        return cvStruct;
    }

    public String typeId;
    public int versionId;
    public String url;

    @Override
    public String toString() {
        return "ControlVersionStruct{" +
                "typeId='" + typeId + '\'' +
                ", versionId=" + versionId +
                ", url='" + url + '\'' +
                '}';
    }
}
