/*
 * Holds one playback segment: its start and end as 14-digit yyyyMMddHHmmss strings, the epoch
 * milliseconds derived from them, and file metadata such as name, size, download path and
 * checksum. Calling setStartTime or setEndTime parses the string and stores the matching millis,
 * so both forms stay in step when set that way. compareTo orders segments by start time, earliest
 * first. The object can build SDK RemoteFileInfo or CloudFile values from itself and copy itself
 * as a cloud entry. It crosses Android component boundaries as a Parcelable, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.openapi.bean.resp.CloudFile;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConvertCloudPartInfoFile implements Parcelable, Comparable<ConvertCloudPartInfoFile> {
    private String fileId;
    //时间格式为yyyyMMddHHmmss
    private String startTime;
    /**
     * Same 14-digit format as startTime; setEndTime fills endMillis from it.
     */
    private String endTime;
    private int position;


    private String fileName;
    private int fileSize;
    private String downloadPath;
    private String keyCheckSum;
    private boolean isCloud;
    private int fileType;
    private String picUrl;

    public ConvertCloudPartInfoFile() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Derived by setStartTime and setEndTime; setting these directly does not change the time
     * strings.
     */
    private long startMillis;
    private long endMillis;

    public String getKeyCheckSum() {
        return keyCheckSum;
    }

    public void setKeyCheckSum(String keyCheckSum) {
        this.keyCheckSum = keyCheckSum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }


    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getStartTime() {
        return startTime;
    }

    //在set的时候同时换算成毫秒值
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        // The parse uses the device's default time zone, so the stored millis depend on it.
        Calendar cStart = convertTimeToCalendar(startTime);
        startMillis = cStart.getTimeInMillis();
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        Calendar cEnd = convertTimeToCalendar(endTime);
        endMillis = cEnd.getTimeInMillis();
    }

    //按照startTime从小到大排序
    @Override
    public int compareTo(ConvertCloudPartInfoFile c) {

        // The same instance is equal. A null argument leaves r at -1, so this object sorts before
        // null.
        if (this == c) {
            return 0;
        }
        int r = -1;
        if (null != c) {
            // The strings are fixed-width digits, so numeric order equals time order.
            // Long.parseLong throws NumberFormatException if either startTime is null or not
            // numeric.
            Long startTimeSelf = Long.parseLong(this.startTime);
            Long startTimeTarget = Long.parseLong(c.getStartTime());
            r = startTimeSelf.compareTo(startTimeTarget);
        }
        return r;
    }

    private Calendar convertTimeToCalendar(String timeStr) {
        Date time = null;
        // A new formatter is built on each call; SimpleDateFormat instances are not thread-safe,
        // so one is not shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            time = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            LogUtil.printErrStackTrace("CloudPartInfoFile", e.fillInStackTrace());
        }
        // Calendar.getInstance uses the default time zone and locale, the same ones the formatter
        // used to parse.
        Calendar temp = Calendar.getInstance();
        temp.setTime(time);
        return temp;
    }

    public RemoteFileInfo getRemoteFileInfo(){
        // Carries only name, size, type and the two times; the id, path and position are not
        // passed on.
        RemoteFileInfo remoteFileInfo = new RemoteFileInfo();
        remoteFileInfo.setFileName(fileName);
        remoteFileInfo.setFileSize(fileSize);
        remoteFileInfo.setFileType(fileType);
        remoteFileInfo.setStartTime(Utils.convert14Calender(startTime));
        remoteFileInfo.setStopTime(Utils.convert14Calender(endTime));
        return remoteFileInfo;
    }

    public CloudFile getCloudFile(){
        // Only the id and the two raw time strings go into the CloudFile.
        CloudFile cloudFile = new CloudFile();
        cloudFile.setFileId(fileId);
        cloudFile.setStartTime(startTime);
        cloudFile.setEndTime(endTime);
        return cloudFile;
    }

    /**
     * 通过已有的bean拷贝一个新的ConvertCloudPartInfoFile出来
     */
    public ConvertCloudPartInfoFile copy(){
        // The times are set through the setters, so startMillis and endMillis are recomputed
        // rather than copied. position and fileType keep their defaults of 0, and the copy is
        // marked as cloud whatever this object's flag is.
        ConvertCloudPartInfoFile afterConvert = new ConvertCloudPartInfoFile();
        afterConvert.setFileId(fileId);
        afterConvert.setStartTime(startTime);
        afterConvert.setEndTime(endTime);
        afterConvert.setDownloadPath(downloadPath);
        afterConvert.setFileName(fileName);
        afterConvert.setKeyCheckSum(keyCheckSum);
        afterConvert.setPicUrl(picUrl);
        afterConvert.setFileSize(fileSize);
        afterConvert.setCloud(true);
        return afterConvert;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Otherwise
        // fields are read into the wrong slots.
        dest.writeString(this.fileId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.position);
        dest.writeString(this.fileName);
        dest.writeInt(this.fileSize);
        dest.writeString(this.downloadPath);
        dest.writeString(this.keyCheckSum);
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.isCloud ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fileType);
        dest.writeString(this.picUrl);
        dest.writeLong(this.startMillis);
        dest.writeLong(this.endMillis);
    }

    /**
     * Fields are assigned directly rather than through the setters, so no time parsing happens
     * when unparcelling.
     */
    protected ConvertCloudPartInfoFile(Parcel in) {
        this.fileId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.position = in.readInt();
        this.fileName = in.readString();
        this.fileSize = in.readInt();
        this.downloadPath = in.readString();
        this.keyCheckSum = in.readString();
        this.isCloud = in.readByte() != 0;
        this.fileType = in.readInt();
        this.picUrl = in.readString();
        this.startMillis = in.readLong();
        this.endMillis = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ConvertCloudPartInfoFile> CREATOR = new Parcelable.Creator<ConvertCloudPartInfoFile>() {
        @Override
        public ConvertCloudPartInfoFile createFromParcel(Parcel source) {
            return new ConvertCloudPartInfoFile(source);
        }

        @Override
        public ConvertCloudPartInfoFile[] newArray(int size) {
            return new ConvertCloudPartInfoFile[size];
        }
    };
}
