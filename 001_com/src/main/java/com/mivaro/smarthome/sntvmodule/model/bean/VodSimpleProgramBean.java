/*
 * Holds a shorter program record, used by VodProgramBean for related and recommended item lists,
 * with plain getters and setters. Actor and director are single strings here instead of lists.
 * Only getImageUrl and getCornerMark derive values. They use the same rules as in VodProgramBean,
 * picking the first non-blank of three image URLs and gathering capped corner mark picture URLs.
 * Setters store values unchanged, and getCorner_marks returns the stored list itself.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VodSimpleProgramBean {
    /**
     * A single String, unlike the ActorDirector list in VodProgramBean, so any split into separate
     * names is up to the caller.
     */
    private String actor;       //演员
    private String apk_down_load_url;
    private String area;        //区域
    private int cation;
    private String content;
    /**
     * Also one String, mirroring actor above rather than the director list of the full bean.
     */
    private String director;    //导演
    private String dou_ban_score;//评分（展示用）
    private String duration_minute;//分钟
    private String duration_second;//秒
    private int episode_number; //集数
    private String id;          //剧集ID
    /**
     * Ranked with img_s_url and img_v_url by getImageUrl; img_icon_url is never consulted there.
     */
    private String img_h_url;   //横图url
    private String img_icon_url;//节目图标url
    private String img_payment_cornermark_url;
    private String img_program_type_cornermark_url;
    private String img_s_url;
    private String img_v_url;
    private String olt;
    private int partner_business_type;
    private int program_type;   //节目类型
    private String resource_id;
    private String source;      //节目来源（ID）
    private String sub_title;   //标题别名
    private String tags;
    private String third_id;
    private String title;
    private int try_time;//试看时长
    private int try_type;//试看类型
    private String vs_title;
    private int vs_value;       //VS等级
    private int vt;             //节目CP类型

    private String year;        //年
    /**
     * The only input to getCornerMark; the setter stores the reference without copying it.
     */
    private List<CornerMarks> corner_marks;     //角部标

    public String getActor() {
        return actor;
    }

    public String getApk_down_load_url() {
        return apk_down_load_url;
    }

    public String getArea() {
        return area;
    }

    public int getCation() {
        return cation;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns at most two picture URLs by calling getCornerMark(int) with 2.
     */
    public List<String> getCornerMark() {
        return getCornerMark(2);
    }

    public List<CornerMarks> getCorner_marks() {
        return corner_marks;
    }

    public String getDirector() {
        return director;
    }

    public String getDou_ban_score() {
        return dou_ban_score;
    }

    public String getDuration_minute() {
        return duration_minute;
    }

    public String getDuration_second() {
        return duration_second;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public String getId() {
        return id;
    }

    /**
     * Same selection as in VodProgramBean: the first URL not rejected by StringUtil.isBlank wins,
     * in an order set by the flag.
     */
    public String getImageUrl(boolean transverse) {
        // When every image URL is blank the method returns this empty string, never null.
        String url = "";
        // The true branch prefers img_h_url, then img_s_url, then img_v_url; with only img_v_url
        // set, the result is img_v_url.
        if (transverse) {
            if (!StringUtil.isBlank(img_h_url)) {
                url = img_h_url;
            } else if (!StringUtil.isBlank(img_s_url)) {
                url = img_s_url;
            } else if (!StringUtil.isBlank(img_v_url)) {
                url = img_v_url;
            }
        } else {
            // The false branch reverses the outer two, trying img_v_url first and img_h_url last,
            // with img_s_url second either way.
            if (!StringUtil.isBlank(img_v_url)) {
                url = img_v_url;
            } else if (!StringUtil.isBlank(img_s_url)) {
                url = img_s_url;
            } else if (!StringUtil.isBlank(img_h_url)) {
                url = img_h_url;
            }
        }
        return url;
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

    public int getPartner_business_type() {
        return partner_business_type;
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

    public String getTags() {
        return tags;
    }

    public String getThird_id() {
        return third_id;
    }

    public String getTitle() {
        return title;
    }

    public int getTry_time() {
        return try_time;
    }

    public int getTry_type() {
        return try_type;
    }

    public String getVs_title() {
        return vs_title;
    }

    public int getVs_value() {
        return vs_value;
    }

    public int getVt() {
        return vt;
    }

    public String getYear() {
        return year;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setApk_down_load_url(String apk_down_load_url) {
        this.apk_down_load_url = apk_down_load_url;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCation(int cation) {
        this.cation = cation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorner_marks(List<CornerMarks> corner_marks) {
        this.corner_marks = corner_marks;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDou_ban_score(String dou_ban_score) {
        this.dou_ban_score = dou_ban_score;
    }

    public void setDuration_minute(String duration_minute) {
        this.duration_minute = duration_minute;
    }

    public void setDuration_second(String duration_second) {
        this.duration_second = duration_second;
    }

    public void setEpisode_number(int episode_number) {
        this.episode_number = episode_number;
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

    public void setPartner_business_type(int partner_business_type) {
        this.partner_business_type = partner_business_type;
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

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTry_time(int try_time) {
        this.try_time = try_time;
    }

    public void setTry_type(int try_type) {
        this.try_type = try_type;
    }

    public void setVs_title(String vs_title) {
        this.vs_title = vs_title;
    }

    public void setVs_value(int vs_value) {
        this.vs_value = vs_value;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Lists only image, type and corner mark fields; id, title and the other text fields are
        // left out.
        return "VodSimpleProgramBean{" +
                ", img_icon_url='" + img_icon_url + '\'' +
                ", img_payment_cornermark_url='" + img_payment_cornermark_url + '\'' +
                ", img_program_type_cornermark_url='" + img_program_type_cornermark_url + '\'' +
                ", program_type=" + program_type +
                ", vt=" + vt +
                ", episode_number=" + episode_number +
                ", corner_marks=" + corner_marks +
                '}';
    }

    /**
     * Builds a new list of picture URLs taken from corner_marks in order, stopping once num are
     * collected, so callers may change the result freely.
     */
    public List<String> getCornerMark(int num) {
        List<String> cornerList = new ArrayList<>();
        // Guards the direct corner_marks access below, so nothing is read unless ListUtils.getSize
        // reports a positive count.
        if (ListUtils.getSize(corner_marks) > 0) {
            for (int i = 0; i < corner_marks.size(); i++) {
                // Each URL is added as getPic_url returns it, without any blank check, unlike the
                // image URLs in getImageUrl.
                cornerList.add(corner_marks.get(i).getPic_url());
                // Testing after the add means a num of 0 or less still yields one URL when marks
                // exist; with five marks and num 3, the loop stops after the third add.
                if (cornerList.size() >= num) break;
            }
        }
        return cornerList;
    }
}
