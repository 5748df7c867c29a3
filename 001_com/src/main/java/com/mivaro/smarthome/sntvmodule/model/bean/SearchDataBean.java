/*
 * Holds one search result as a tree of plain, mutable objects. The top object has one video-result
 * node and one info node. The video-result node has a list of navigation entries and a list of
 * video entries, and each video entry may hold a link package with its own parameter holder.
 * Nothing here computes or checks a value: every getter returns the field as stored and every
 * setter replaces it, so whoever builds the tree decides what it contains. Every class declares
 * Serializable but none declares serialVersionUID, so the runtime derives one from each class's
 * fields, and adding, removing or renaming a field makes earlier serialized copies fail to load.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Both children are null on a new instance, so a reader must null-check
 * video_result and info before walking into them.
 */
public class SearchDataBean implements Serializable {

    /**
     * Holds the two result lists. It stays null until setVideo_result is called; nothing creates
     * it on demand.
     */
    private VideoResultBean video_result;
    /**
     * Independent of video_result. Either node can be set without the other, and neither setter
     * touches the other field.
     */
    private InfoBean info;

    /**
     * Returns the stored reference, not a copy, so changes made through the returned object show
     * up in this bean.
     */
    public VideoResultBean getVideo_result() {
        return video_result;
    }

    public void setVideo_result(VideoResultBean video_result) {
        this.video_result = video_result;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Groups the navigation entries and the video entries. No code here links the two lists: a
     * navigation entry's count is never checked against list_video's size.
     */
    public static class VideoResultBean implements Serializable {
        /**
         * Null until set. Null and an empty list are different states here, and readers have to
         * handle both.
         */
        private List<ListNavigationBean> list_navigation;
        private List<ListVideoBean> list_video;

        /**
         * Returns the same list object that was set. Adding or removing entries through it changes
         * this bean's contents directly.
         */
        public List<ListNavigationBean> getList_navigation() {
            return list_navigation;
        }

        public void setList_navigation(List<ListNavigationBean> list_navigation) {
            this.list_navigation = list_navigation;
        }

        public List<ListVideoBean> getList_video() {
            return list_video;
        }

        /**
         * Stores the caller's list reference as it is. Later changes the caller makes to that list
         * also change this bean.
         */
        public void setList_video(List<ListVideoBean> list_video) {
            this.list_video = list_video;
        }

        /**
         * A navigation entry. Its int fields read 0 when never set, so a real 0 cannot be told
         * apart from a missing value.
         */
        public static class ListNavigationBean implements Serializable {

            private int count;
            private int id;
            private String index_type;
            private String name;
            /**
             * Only stored. Nothing here orders the entries by this value, so list_navigation keeps
             * the order it was given.
             */
            private int sort;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIndex_type() {
                return index_type;
            }

            public void setIndex_type(String index_type) {
                this.index_type = index_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }

        /**
         * A video entry. The primitive fields default to 0 or 0.0 and every reference field
         * defaults to null.
         */
        public static class ListVideoBean implements Serializable {

            private String actors;
            private String apk_down_load_url;
            private String area;
            /**
             * A plain int with no range check; any value is accepted as given.
             */
            private int cation;
            private String content;
            private String directors;
            /**
             * Kept as a double here, while SearchHotBean keeps the same-named field as a String.
             * Moving a value between the two needs parsing or formatting.
             */
            private double dou_ban_score;
            /**
             * Minutes and seconds are stored separately with no normalisation: setting
             * duration_second to 90 keeps 90 and adds nothing to duration_minute.
             */
            private int duration_minute;
            private int duration_second;
            /**
             * Typed Object, so it accepts any value. A reader must test the type before casting,
             * and a wrong cast fails with ClassCastException in the reader, not here.
             */
            private Object episode_number;
            private Object highlight_field_map;
            private int id;
            private String img_h_url;
            private String img_icon_url;
            private String img_payment_cornermark_url;
            private String img_program_type_cornermark_url;
            private String img_s_url;
            private String img_v_url;
            /**
             * The nested link holder. It is null unless set, and it is a different class from
             * SearchHotBean's LinkPackageBean.
             */
            private LinkPackageBean link_package;
            private Object olt;
            private int partner_business_type;
            private int program_type;
            private String source;
            private String sub_title;
            private String tags;
            private String third_id;
            private String title;
            private String vs_title;
            private Object vs_value;
            /**
             * An int here, while SearchHotBean's element stores vt as a String.
             */
            private int vt;
            private int year;
            /**
             * Uses a wildcard element type, so elements come out as Object, and only null can be
             * added through this reference. SearchHotBean's element keeps corner_marks as a single
             * String.
             */
            private List<?> corner_marks;

            public String getActors() {
                return actors;
            }

            public void setActors(String actors) {
                this.actors = actors;
            }

            public String getApk_down_load_url() {
                return apk_down_load_url;
            }

            public void setApk_down_load_url(String apk_down_load_url) {
                this.apk_down_load_url = apk_down_load_url;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public int getCation() {
                return cation;
            }

            public void setCation(int cation) {
                this.cation = cation;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDirectors() {
                return directors;
            }

            public void setDirectors(String directors) {
                this.directors = directors;
            }

            public double getDou_ban_score() {
                return dou_ban_score;
            }

            public void setDou_ban_score(double dou_ban_score) {
                this.dou_ban_score = dou_ban_score;
            }

            public int getDuration_minute() {
                return duration_minute;
            }

            public void setDuration_minute(int duration_minute) {
                this.duration_minute = duration_minute;
            }

            public int getDuration_second() {
                return duration_second;
            }

            public void setDuration_second(int duration_second) {
                this.duration_second = duration_second;
            }

            /**
             * Returns the raw Object. Callers decide how to interpret it, for example by checking
             * whether it is a Number or a String.
             */
            public Object getEpisode_number() {
                return episode_number;
            }

            public void setEpisode_number(Object episode_number) {
                this.episode_number = episode_number;
            }

            public Object getHighlight_field_map() {
                return highlight_field_map;
            }

            public void setHighlight_field_map(Object highlight_field_map) {
                this.highlight_field_map = highlight_field_map;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg_h_url() {
                return img_h_url;
            }

            public void setImg_h_url(String img_h_url) {
                this.img_h_url = img_h_url;
            }

            public String getImg_icon_url() {
                return img_icon_url;
            }

            public void setImg_icon_url(String img_icon_url) {
                this.img_icon_url = img_icon_url;
            }

            public String getImg_payment_cornermark_url() {
                return img_payment_cornermark_url;
            }

            public void setImg_payment_cornermark_url(String img_payment_cornermark_url) {
                this.img_payment_cornermark_url = img_payment_cornermark_url;
            }

            public String getImg_program_type_cornermark_url() {
                return img_program_type_cornermark_url;
            }

            public void setImg_program_type_cornermark_url(String img_program_type_cornermark_url) {
                this.img_program_type_cornermark_url = img_program_type_cornermark_url;
            }

            public String getImg_s_url() {
                return img_s_url;
            }

            public void setImg_s_url(String img_s_url) {
                this.img_s_url = img_s_url;
            }

            public String getImg_v_url() {
                return img_v_url;
            }

            public void setImg_v_url(String img_v_url) {
                this.img_v_url = img_v_url;
            }

            public LinkPackageBean getLink_package() {
                return link_package;
            }

            public void setLink_package(LinkPackageBean link_package) {
                this.link_package = link_package;
            }

            public Object getOlt() {
                return olt;
            }

            public void setOlt(Object olt) {
                this.olt = olt;
            }

            public int getPartner_business_type() {
                return partner_business_type;
            }

            public void setPartner_business_type(int partner_business_type) {
                this.partner_business_type = partner_business_type;
            }

            public int getProgram_type() {
                return program_type;
            }

            public void setProgram_type(int program_type) {
                this.program_type = program_type;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getThird_id() {
                return third_id;
            }

            public void setThird_id(String third_id) {
                this.third_id = third_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVs_title() {
                return vs_title;
            }

            public void setVs_title(String vs_title) {
                this.vs_title = vs_title;
            }

            /**
             * Returns whatever was stored, with no conversion. It may be null.
             */
            public Object getVs_value() {
                return vs_value;
            }

            public void setVs_value(Object vs_value) {
                this.vs_value = vs_value;
            }

            public int getVt() {
                return vt;
            }

            public void setVt(int vt) {
                this.vt = vt;
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            /**
             * Returns the live list. Removing entries through it works, but the wildcard type
             * blocks adding anything except null.
             */
            public List<?> getCorner_marks() {
                return corner_marks;
            }

            public void setCorner_marks(List<?> corner_marks) {
                this.corner_marks = corner_marks;
            }

            /**
             * Carries the link target of one video. Despite sharing a simple name with
             * SearchHotBean's nested class, the two types cannot be assigned to each other.
             */
            public static class LinkPackageBean implements Serializable {

                private ActionParaBean action_para;
                private String action_uri;
                /**
                 * A String, not a boolean. Any flag meaning must be compared as text, and a null
                 * value has to be handled.
                 */
                private String is_uri;
                private String package_class;
                private String package_name;

                public ActionParaBean getAction_para() {
                    return action_para;
                }

                public void setAction_para(ActionParaBean action_para) {
                    this.action_para = action_para;
                }

                public String getAction_uri() {
                    return action_uri;
                }

                public void setAction_uri(String action_uri) {
                    this.action_uri = action_uri;
                }

                public String getIs_uri() {
                    return is_uri;
                }

                public void setIs_uri(String is_uri) {
                    this.is_uri = is_uri;
                }

                public String getPackage_class() {
                    return package_class;
                }

                public void setPackage_class(String package_class) {
                    this.package_class = package_class;
                }

                public String getPackage_name() {
                    return package_name;
                }

                public void setPackage_name(String package_name) {
                    this.package_name = package_name;
                }

                /**
                 * Holds a single field. Because the name starts with two capital letters,
                 * java.beans introspection reports the property name as DETAIL_ID_EXTRA unchanged.
                 */
                public static class ActionParaBean implements Serializable {

                    private String DETAIL_ID_EXTRA;

                    public String getDETAIL_ID_EXTRA() {
                        return DETAIL_ID_EXTRA;
                    }

                    public void setDETAIL_ID_EXTRA(String DETAIL_ID_EXTRA) {
                        this.DETAIL_ID_EXTRA = DETAIL_ID_EXTRA;
                    }
                }
            }
        }
    }

    /**
     * Three independent strings, all null until set.
     */
    public static class InfoBean implements Serializable {

        private String context;
        /**
         * Stored as free text with no format validation.
         */
        private String ip;
        private String keywords;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }
}
