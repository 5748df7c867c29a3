/*
 * Carries a set of configuration strings: page links, payment and protocol links, mall and guide
 * pages, local resources and several on/off switches, each with one public getter and setter. No
 * value is parsed, defaulted or checked here. Flags such as the HTTPS and MQTT SSL switches stay
 * raw strings, and the code that reads them decides what counts as on. Unlike ModelEnterBean, this
 * class does not implement Serializable.
 */
package com.mivaro.smarthome.bean.getconfig;

/**
 * Field names keep their mixed upper-case and snake_case spelling, and the accessors copy it after
 * get/set (BANGKE_URL becomes getBANGKE_URL). Renaming a field therefore means renaming both of
 * its accessors.
 */
public class HomeAdvData {
    private String BANGKE_URL;

    /**
     * 场景推荐链接
     */
    private String SCENE_RECOMMEND_URL;
    /**
     * 烹饪场景链接
     */
    private String COOK_SCENE_URL;
    /**
     * 智能服务的更多链接
     */
    private String SMART_SERVICE_MORELINK;
    /**
     * 首页智能商城链接
     */
    @Deprecated
    private String HOMEPAGE_SMART_MALL_URL;

    private String inviteRule;

    /**
     * The five link_url_ fields are stored independently, and no accessor derives one from
     * another. Their accessors are declared in a different order from the fields, which has no
     * effect on behaviour.
     */
    private String link_url_pp_sh;

    private String link_url_pp_sn;

    private String link_url_rp_pay;

    private String link_url_ur_sn;

    private String link_url_pp_pay;

    /**
     * weex是否可用
     */
    private String weex_available;

    /**
     * The deprecation mark sits on the field only. getWeex_qz_url and setWeex_qz_url carry no
     * annotation, so callers that use them get no deprecation warning, and the same holds for
     * HOMEPAGE_SMART_MALL_URL and its accessors.
     */
    @Deprecated
    private String weex_qz_url;

    /**
     * H5商城链接
     */
    private String h5_mall_url;

    /**
     * weex商城链接
     */
    private String weex_mall_url;

    /**
     * biu TV购买链接
     */
    private String biu_tv_buy_url;

    /**
     * 商城引导页一
     */
    private String MALL_GUIDE_ONE;

    /**
     * 商城引导页二
     */
    private String MALL_GUIDE_TWO;

    /**
     * 本地H5资源
     */
    private String LOCAL_H5_RESOURCE;

    /**
     * intranet的H5页面https开关
     */
    private String HTTPS_INNER_FLAG;

    /**
     * outtranet的H5页面https开关
     */
    private String HTTPS_OUTTER_FLAG;

    /**
     * QT FM推荐
     */
    private String qt_fm_recommend;


    /**
     * QT FM分类
     */
    private String qt_fm_categoy;


    /**
     * MQTT开启SSL的开关
     */
    private String mqtt_ssl_flag;
    /**
     * The explicit no-argument constructor leaves every field null, giving an empty instance that
     * is then filled only through the setters.
     */
    public HomeAdvData()
    {

    }
    public String getSCENE_RECOMMEND_URL() {
        return SCENE_RECOMMEND_URL;
    }

    public void setSCENE_RECOMMEND_URL(String SCENE_RECOMMEND_URL) {
        this.SCENE_RECOMMEND_URL = SCENE_RECOMMEND_URL;
    }
    public String getBANGKE_URL() {
        return BANGKE_URL;
    }

    public void setBANGKE_URL(String BANGKE_URL) {
        this.BANGKE_URL = BANGKE_URL;
    }
    public String getInviteRule() {
        return inviteRule;
    }

    public void setInviteRule(String inviteRule) {
        this.inviteRule = inviteRule;
    }

    public String getLink_url_pp_pay() {
        return link_url_pp_pay;
    }

    public void setLink_url_pp_pay(String link_url_pp_pay) {
        this.link_url_pp_pay = link_url_pp_pay;
    }

    public String getLink_url_pp_sh() {
        return link_url_pp_sh;
    }

    public void setLink_url_pp_sh(String link_url_pp_sh) {
        this.link_url_pp_sh = link_url_pp_sh;
    }

    public String getLink_url_pp_sn() {
        return link_url_pp_sn;
    }

    public void setLink_url_pp_sn(String link_url_pp_sn) {
        this.link_url_pp_sn = link_url_pp_sn;
    }

    public String getLink_url_rp_pay() {
        return link_url_rp_pay;
    }

    public void setLink_url_rp_pay(String link_url_rp_pay) {
        this.link_url_rp_pay = link_url_rp_pay;
    }

    public String getLink_url_ur_sn() {
        return link_url_ur_sn;
    }

    public void setLink_url_ur_sn(String link_url_ur_sn) {
        this.link_url_ur_sn = link_url_ur_sn;
    }


    /**
     * weex_available is a String, not a boolean. Any text, or null when it was never set, is
     * returned unchanged, so callers must compare the value themselves.
     */
    public String getWeex_available() {
        return weex_available;
    }

    public void setWeex_available(String weex_available) {
        this.weex_available = weex_available;
    }

    public String getWeex_qz_url() {
        return weex_qz_url;
    }

    public void setWeex_qz_url(String weex_qz_url) {
        this.weex_qz_url = weex_qz_url;
    }

    public String getSMART_SERVICE_MORELINK() {
        return SMART_SERVICE_MORELINK;
    }

    public void setSMART_SERVICE_MORELINK(String SMART_SERVICE_MORELINK) {
        this.SMART_SERVICE_MORELINK = SMART_SERVICE_MORELINK;
    }

    /**
     * The accessors for h5_mall_url carry a link_ prefix that the field lacks. This is the only
     * accessor pair here whose name differs from its field's name.
     */
    public String getLink_h5_mall_url() {
        return h5_mall_url;
    }

    public void setLink_h5_mall_url(String h5_mall_url) {
        this.h5_mall_url = h5_mall_url;
    }

    public String getWeex_mall_url() {
        return weex_mall_url;
    }

    public void setWeex_mall_url(String weex_mall_url) {
        this.weex_mall_url = weex_mall_url;
    }

    public String getBiu_tv_buy_url() {
        return biu_tv_buy_url;
    }

    public void setBiu_tv_buy_url(String biu_tv_buy_url) {
        this.biu_tv_buy_url = biu_tv_buy_url;
    }

    public String getCOOK_SCENE_URL() {
        return COOK_SCENE_URL;
    }

    public void setCOOK_SCENE_URL(String COOK_SCENE_URL) {
        this.COOK_SCENE_URL = COOK_SCENE_URL;
    }

    public String getHOMEPAGE_SMART_MALL_URL() {
        return HOMEPAGE_SMART_MALL_URL;
    }

    public void setHOMEPAGE_SMART_MALL_URL(String HOMEPAGE_SMART_MALL_URL) {
        this.HOMEPAGE_SMART_MALL_URL = HOMEPAGE_SMART_MALL_URL;
    }

    public String getMALL_GUIDE_ONE() {
        return MALL_GUIDE_ONE;
    }

    public void setMALL_GUIDE_ONE(String MALL_GUIDE_ONE) {
        this.MALL_GUIDE_ONE = MALL_GUIDE_ONE;
    }

    public String getMALL_GUIDE_TWO() {
        return MALL_GUIDE_TWO;
    }

    public void setMALL_GUIDE_TWO(String MALL_GUIDE_TWO) {
        this.MALL_GUIDE_TWO = MALL_GUIDE_TWO;
    }

    public String getLOCAL_H5_RESOURCE() {
        return LOCAL_H5_RESOURCE;
    }

    public void setLOCAL_H5_RESOURCE(String LOCAL_H5_RESOURCE) {
        this.LOCAL_H5_RESOURCE = LOCAL_H5_RESOURCE;
    }

    /**
     * HTTPS_INNER_FLAG and HTTPS_OUTTER_FLAG are separate switches with separate accessors, and
     * nothing here ties one value to the other.
     */
    public String getHTTPS_INNER_FLAG() {
        return HTTPS_INNER_FLAG;
    }

    public void setHTTPS_INNER_FLAG(String HTTPS_INNER_FLAG) {
        this.HTTPS_INNER_FLAG = HTTPS_INNER_FLAG;
    }public String getHTTPS_OUTTER_FLAG() {
        return HTTPS_OUTTER_FLAG;
    }

    public void setHTTPS_OUTTER_FLAG(String HTTPS_OUTTER_FLAG) {
        this.HTTPS_OUTTER_FLAG = HTTPS_OUTTER_FLAG;
    }
    public String getQt_fm_recommend() {
        return qt_fm_recommend;
    }

    public void setQt_fm_recommend(String qt_fm_recommend) {
        this.qt_fm_recommend = qt_fm_recommend;
    }

    /**
     * The accessor names repeat the field spelling qt_fm_categoy, so any lookup by name must use
     * that exact spelling.
     */
    public String getQt_fm_categoy() {
        return qt_fm_categoy;
    }

    public void setQt_fm_categoy(String qt_fm_categoy) {
        this.qt_fm_categoy = qt_fm_categoy;
    }

    /**
     * mqtt_ssl_flag is returned exactly as it was set, and it is null if its setter never ran on
     * this instance.
     */
    public String getMqtt_ssl_flag() {
        return mqtt_ssl_flag;
    }

    public void setMqtt_ssl_flag(String mqtt_ssl_flag) {
        this.mqtt_ssl_flag = mqtt_ssl_flag;
    }
}
