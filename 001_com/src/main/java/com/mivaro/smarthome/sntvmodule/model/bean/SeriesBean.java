/*
 * Holds one series or program entry as a Parcelable value object, so it can be passed between
 * Android components inside a Parcel. Most members are plain accessors over the fields. The two
 * computed reads are getImageUrl, which picks one of three image URLs in a preference order set by
 * the isTV flag, and getCornerMark, which takes the first corner mark's picture URL. writeToParcel
 * and the Parcel constructor must visit the fields in the same order and with the same types,
 * because a Parcel carries no field names. CREATOR links that constructor to Android's
 * unmarshalling path.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class SeriesBean implements Parcelable {

    private String id;

    private String program_id;

    private String program_tid;

    private String third_id;

    private String title;

    private String sub_title;

    private int content_type;

    private int c_type;

    private int vt;

    private int program_type;

    private int cation;

    private String date;

    private String ep_title;

    private String duration_minute;

    private String duration_second;

    private String img_v_url; // 竖图

    private String img_s_url; // 小图

    private String img_h_url; // 横图

    private String img_icon_url;

    private String img_program_type_cornermark_url;

    private String img_payment_cornermark_url;

    private String olt;

    private String ftall;

    private String source;

    private String resource_id;

    private int vs_value;

    /**
     * Stays null unless it is set or read back from a parcel. Only its first entry feeds
     * getCornerMark, while the whole list is parceled and printed by toString.
     */
    private List<CornerMarks> corner_marks;

    public int getC_type() {
        return c_type;
    }

    public int getCation() {
        return cation;
    }

    public int getContent_type() {
        return content_type;
    }

    public List<CornerMarks> getCorner_marks() {
        return corner_marks;
    }

    /**
     * Returns the picture URL of the first corner mark, or an empty string when ListUtils.getSize
     * reports no entries. Later marks are ignored, so a list of two marks yields only the first
     * mark's getPic_url value.
     */
    public String getCornerMark() {
        if (ListUtils.getSize(corner_marks) > 0) {
            return corner_marks.get(0).getPic_url();
        }
        return "";
    }

    public String getDate() {
        return date;
    }

    public String getDuration_minute() {
        return duration_minute;
    }

    public String getDuration_second() {
        return duration_second;
    }

    public String getEp_title() {
        return ep_title;
    }

    public String getFtall() {
        return ftall;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the first URL that StringUtil.isBlank does not reject, in an order set by isTV:
     * horizontal, small, then vertical for TV, and vertical, small, then horizontal otherwise. For
     * example, with isTV true, a blank img_h_url and a set img_s_url, the small image wins even if
     * img_v_url is also set.
     */
    public String getImageUrl(boolean isTV) {
        if (isTV) {
            if (!StringUtil.isBlank(img_h_url)) {
                return img_h_url;
            } else if (!StringUtil.isBlank(img_s_url)) {
                return img_s_url;
            } else if (!StringUtil.isBlank(img_v_url)) {
                return img_v_url;
            }
        } else {
            if (!StringUtil.isBlank(img_v_url)) {
                return img_v_url;
            } else if (!StringUtil.isBlank(img_s_url)) {
                return img_s_url;
            } else if (!StringUtil.isBlank(img_h_url)) {
                return img_h_url;
            }
        }
        // Reached only when all three URLs in the chosen branch are blank, so callers get an empty
        // string instead of a field value.
        return "";
    }

    public String getImg_h_url() {
        return img_h_url;
    }

    public String getImg_icon_url() {
        return img_icon_url;
    }

    public String getImg_payment_cornermark_url() {
        return img_payment_cornermark_url;
    }

    public String getImg_program_type_cornermark_url() {
        return img_program_type_cornermark_url;
    }

    public String getImg_s_url() {
        return img_s_url;
    }

    public String getImg_v_url() {
        return img_v_url;
    }

    public String getOlt() {
        return olt;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getProgram_tid() {
        return program_tid;
    }

    public int getProgram_type() {
        return program_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getSource() {
        return source;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getThird_id() {
        return third_id;
    }

    public String getTitle() {
        return title;
    }

    public int getVs_value() {
        return vs_value;
    }

    public int getVt() {
        return vt;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public void setCation(int cation) {
        this.cation = cation;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCorner_marks(List<CornerMarks> corner_marks) {
        this.corner_marks = corner_marks;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration_minute(String duration_minute) {
        this.duration_minute = duration_minute;
    }

    public void setDuration_second(String duration_second) {
        this.duration_second = duration_second;
    }

    public void setEp_title(String ep_title) {
        this.ep_title = ep_title;
    }

    public void setFtall(String ftall) {
        this.ftall = ftall;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_h_url(String img_h_url) {
        this.img_h_url = img_h_url;
    }

    public void setImg_icon_url(String img_icon_url) {
        this.img_icon_url = img_icon_url;
    }

    public void setImg_payment_cornermark_url(String img_payment_cornermark_url) {
        this.img_payment_cornermark_url = img_payment_cornermark_url;
    }

    public void setImg_program_type_cornermark_url(String img_program_type_cornermark_url) {
        this.img_program_type_cornermark_url = img_program_type_cornermark_url;
    }

    public void setImg_s_url(String img_s_url) {
        this.img_s_url = img_s_url;
    }

    public void setImg_v_url(String img_v_url) {
        this.img_v_url = img_v_url;
    }

    public void setOlt(String olt) {
        this.olt = olt;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setProgram_tid(String program_tid) {
        this.program_tid = program_tid;
    }

    public void setProgram_type(int program_type) {
        this.program_type = program_type;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVs_value(int vs_value) {
        this.vs_value = vs_value;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    /**
     * Prints only part of the state: ids, type codes, corner marks, episode title, and the icon
     * and corner-mark image URLs. Titles, dates, durations and the three main image URLs do not
     * appear in log lines built from it.
     */
    @Override public String toString() {
        return "SeriesBean{" +
                "id='" + id + '\'' +
                ", program_id='" + program_id + '\'' +
                ", c_type=" + c_type +
                ", vt=" + vt +
                ", program_type=" + program_type +
                ", corner_marks=" + corner_marks +
                ", ep_title='" + ep_title + '\'' +
                ", img_icon_url='" + img_icon_url + '\'' +
                ", img_program_type_cornermark_url='" + img_program_type_cornermark_url + '\'' +
                ", img_payment_cornermark_url='" + img_payment_cornermark_url + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed sequence: six strings, five ints, fourteen strings, one int,
     * then the corner-mark list. The Parcel constructor reads back in exactly this sequence.
     * Adding, removing or reordering a write without the matching read shifts every later value
     * into the wrong field.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.program_id);
        dest.writeString(this.program_tid);
        dest.writeString(this.third_id);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeInt(this.content_type);
        dest.writeInt(this.c_type);
        dest.writeInt(this.vt);
        dest.writeInt(this.program_type);
        dest.writeInt(this.cation);
        dest.writeString(this.date);
        dest.writeString(this.ep_title);
        dest.writeString(this.duration_minute);
        dest.writeString(this.duration_second);
        dest.writeString(this.img_v_url);
        dest.writeString(this.img_s_url);
        dest.writeString(this.img_h_url);
        dest.writeString(this.img_icon_url);
        dest.writeString(this.img_program_type_cornermark_url);
        dest.writeString(this.img_payment_cornermark_url);
        dest.writeString(this.olt);
        dest.writeString(this.ftall);
        dest.writeString(this.source);
        dest.writeString(this.resource_id);
        dest.writeInt(this.vs_value);
        // a null list is written as a marker so the reader stays in step
        dest.writeTypedList(corner_marks);
    }

    /**
     * Used to build an instance field by field through the setters. Strings and the list start as
     * null and ints start as 0.
     */
    public SeriesBean() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, consuming the values in the
     * order they were written.
     */
    public SeriesBean(Parcel in) {
        this.id = in.readString();
        this.program_id = in.readString();
        this.program_tid = in.readString();
        this.third_id = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.content_type = in.readInt();
        this.c_type = in.readInt();
        this.vt = in.readInt();
        this.program_type = in.readInt();
        this.cation = in.readInt();
        this.date = in.readString();
        this.ep_title = in.readString();
        this.duration_minute = in.readString();
        this.duration_second = in.readString();
        this.img_v_url = in.readString();
        this.img_s_url = in.readString();
        this.img_h_url = in.readString();
        this.img_icon_url = in.readString();
        this.img_program_type_cornermark_url = in.readString();
        this.img_payment_cornermark_url = in.readString();
        this.olt = in.readString();
        this.ftall = in.readString();
        this.source = in.readString();
        this.resource_id = in.readString();
        this.vs_value = in.readInt();
        // Each element is rebuilt through CornerMarks.CREATOR. A list that was null when written
        // comes back as null, not as an empty list.
        this.corner_marks = in.createTypedArrayList(CornerMarks.CREATOR);
    }

    /**
     * Android looks up this public static field by name during unmarshalling, so its name and type
     * must stay as they are. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<SeriesBean> CREATOR = new Creator<SeriesBean>() {
        @Override public SeriesBean createFromParcel(Parcel source) {
            return new SeriesBean(source);
        }

        // Returns an array of the requested size filled with nulls, used when a typed array of
        // these beans is read.
        @Override public SeriesBean[] newArray(int size) {
            return new SeriesBean[size];
        }
    };
}
