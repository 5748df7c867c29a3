/*
 * Holds the full record of one on-demand program as plain fields with getters and setters, plus
 * nested lists of people, content packages, series entries and lighter VodSimpleProgramBean
 * records for related and recommended items. Only two methods derive values rather than pass
 * fields through. getImageUrl picks the first non-blank of three image URLs, in an order set by
 * its flag. getCornerMark collects picture URLs from the corner mark list up to a cap. No setter
 * checks or converts its input, so reads return exactly what was last stored, and list getters
 * hand back the stored list objects themselves.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VodProgramBean {

    private String apk_down_load_url;
    private String area;//区域
    private int cation;
    private String content;
    /**
     * Kept as a String, like own_score below; no method here parses or compares either score, so
     * any numeric use or choice between the two is left to callers.
     */
    private String dou_ban_score;//评分（展示用）
    /**
     * Stored as text together with duration_second, so a caller needing a total length must parse
     * both strings itself.
     */
    private String duration_minute;//分钟
    private String duration_second;//秒
    private String id;//剧集ID
    /**
     * One of the three image URLs ranked by getImageUrl, together with img_s_url and img_v_url;
     * img_icon_url takes no part in that ranking.
     */
    private String img_h_url;//横图url
    private String img_icon_url;//节目图标url
    private String img_payment_cornermark_url;
    private String img_program_type_cornermark_url;
    private String img_s_url;
    private String img_v_url;
    /**
     * Uses the same ActorDirector type as list_director, so actors and directors are told apart
     * only by which list holds them.
     */
    private List<ActorDirector> list_actor;//演员
    private List<ContentPackage> list_content_packge;
    private List<ActorDirector> list_director;//导演
    /**
     * Holds the lighter VodSimpleProgramBean form, which has its own getImageUrl and getCornerMark
     * using the same selection rules as this class.
     */
    private List<VodSimpleProgramBean> list_relative_program;//相关推荐的内容列表
    private List<SeriesBean> list_series;//剧集列表
    private List<VodSimpleProgramBean> list_star_recommend;
    private String olt;
    private String own_score;//评分（展示用）
    private int pay_type;
    private int program_type;//节目类型
    private String resource_id;
    private String source;//节目来源（ID）
    private String source_name;//节目来源名称
    private String sub_title;//标题别名
    private String tags;
    private String third_id;
    private String title;
    private String vs_title;
    private int vs_value;//VS等级
    private int vt;//节目CP类型

    /**
     * Read by getCornerMark, which only walks it after ListUtils.getSize reports at least one
     * entry.
     */
    private List<CornerMarks> corner_marks; //角部标内容展示

    private int partner_business_type;
    private int is_ticket;
    private int try_type;//试看类型
    private int try_time;//试看时长
    private int svip_free;

    private int episode_number;//集数
    private String year;//年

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
     * Caps the result at two picture URLs by delegating to getCornerMark(int) with num set to 2.
     */
    public List<String> getCornerMark() {
        return getCornerMark(2);
    }

    public List<CornerMarks> getCorner_marks() {
        return corner_marks;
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
     * Chooses an image URL for display by trying the three image fields in a fixed order and
     * returning the first one StringUtil.isBlank does not reject.
     */
    public String getImageUrl(boolean transverse) {
        // Starts empty rather than null, so when all three URLs are blank the caller still gets a
        // String back.
        String url = "";
        // The true branch tries horizontal, then img_s_url, then vertical; for example, with
        // img_h_url blank and img_s_url set to "a", the result is "a" even if img_v_url is also
        // set.
        if (transverse) {
            if (!StringUtil.isBlank(img_h_url)) {
                url = img_h_url;
            } else if (!StringUtil.isBlank(img_s_url)) {
                url = img_s_url;
            } else if (!StringUtil.isBlank(img_v_url)) {
                url = img_v_url;
            }
        } else {
            // The false branch tries vertical first, then img_s_url, then horizontal, so img_s_url
            // is second choice in both orders.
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

    public int getIs_ticket() {
        return is_ticket;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it are seen by every later
     * reader of this bean; the same holds for the other list getters.
     */
    public List<ActorDirector> getList_actor() {
        return list_actor;
    }

    public List<ContentPackage> getList_content_packge() {
        return list_content_packge;
    }

    public List<ActorDirector> getList_director() {
        return list_director;
    }

    public List<VodSimpleProgramBean> getList_relative_program() {
        return list_relative_program;
    }

    public List<SeriesBean> getList_series() {
        return list_series;
    }

    public List<VodSimpleProgramBean> getList_star_recommend() {
        return list_star_recommend;
    }

    public String getOlt() {
        return olt;
    }

    public String getOwn_score() {
        return own_score;
    }

    public int getPartner_business_type() {
        return partner_business_type;
    }

    public int getPay_type() {
        return pay_type;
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

    public String getSource_name() {
        return source_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public int getSvip_free() {
        return svip_free;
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

    /**
     * Stores the given reference as is; a later getCornerMark call reads whatever that list holds
     * at call time.
     */
    public void setCorner_marks(List<CornerMarks> corner_marks) {
        this.corner_marks = corner_marks;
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

    public void setIs_ticket(int is_ticket) {
        this.is_ticket = is_ticket;
    }

    public void setList_actor(List<ActorDirector> list_actor) {
        this.list_actor = list_actor;
    }

    public void setList_content_packge(List<ContentPackage> list_content_packge) {
        this.list_content_packge = list_content_packge;
    }

    public void setList_director(List<ActorDirector> list_director) {
        this.list_director = list_director;
    }

    public void setList_relative_program(List<VodSimpleProgramBean> list_relative_program) {
        this.list_relative_program = list_relative_program;
    }

    public void setList_series(List<SeriesBean> list_series) {
        this.list_series = list_series;
    }

    public void setList_star_recommend(List<VodSimpleProgramBean> list_star_recommend) {
        this.list_star_recommend = list_star_recommend;
    }

    public void setOlt(String olt) {
        this.olt = olt;
    }

    public void setOwn_score(String own_score) {
        this.own_score = own_score;
    }

    public void setPartner_business_type(int partner_business_type) {
        this.partner_business_type = partner_business_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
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

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setSvip_free(int svip_free) {
        this.svip_free = svip_free;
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

    /**
     * Prints only a subset of the fields, mostly type, pay and corner mark data; titles, ids and
     * the nested lists other than corner_marks do not appear.
     */
    @Override
    public String toString() {
        return "VodProgramBean{" +
                "pay_type=" + pay_type +
                ", img_icon_url='" + img_icon_url + '\'' +
                ", img_payment_cornermark_url='" + img_payment_cornermark_url + '\'' +
                ", img_program_type_cornermark_url='" + img_program_type_cornermark_url + '\'' +
                ", program_type=" + program_type +
                ", svip_free=" + svip_free +
                ", vt=" + vt +
                ", episode_number=" + episode_number +
                ", corner_marks=" + corner_marks +
                '}';
    }

    /**
     * Walks corner_marks in list order and collects each entry's picture URL until num URLs are
     * gathered, always into a new list, so an empty list comes back when there are no marks.
     */
    public List<String> getCornerMark(int num) {
        List<String> cornerList = new ArrayList<>();
        // The size check comes before any direct use of corner_marks, so the loop only runs when
        // ListUtils.getSize reports entries.
        if (ListUtils.getSize(corner_marks) > 0) {
            for (int i = 0; i < corner_marks.size(); i++) {
                cornerList.add(corner_marks.get(i).getPic_url());
                // The cap is checked after adding, so at least one URL is returned whenever marks
                // exist: with three marks, num 2 gives two URLs, while num 0 still gives one
                // because 1 >= 0 stops the loop only after the first add.
                if (cornerList.size() >= num) break;
            }
        }
        return cornerList;
    }

}
