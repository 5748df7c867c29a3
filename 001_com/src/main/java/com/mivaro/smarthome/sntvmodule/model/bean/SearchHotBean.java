/*
 * Holds a screen layout of blocks as a tree of plain, mutable objects. The top object has
 * screen-level values and a list of blocks, each block has a list of elements, and each element
 * may hold a link package with a parameter holder. Getters return the fields as stored and setters
 * replace them, with no checks or conversions, so the builder of the tree controls its
 * consistency. Every class declares Serializable without serialVersionUID, so changing any field
 * list changes the derived serialization identity.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Screen-level values plus the block list. The int fields default to 0 and the String and List
 * fields to null.
 */
public class SearchHotBean implements Serializable {

    /**
     * Not checked against list_navigation_block: a value of 3 is stored as it is even if the list
     * holds two blocks.
     */
    private int block_number;
    /**
     * An int, not a boolean. Any int is accepted, and no code here limits it to 0 or 1.
     */
    private int display_title;
    private String screen_english_name;
    private String screen_id;
    /**
     * Kept as a String while screen_line_number is an int. Comparing them needs conversion.
     */
    private String screen_index;
    private int screen_line_number;
    private String screen_name;
    private int screen_type;
    /**
     * Null until set. Readers must handle null as well as an empty list.
     */
    private List<ListNavigationBlockBean> list_navigation_block;

    public int getBlock_number() {
        return block_number;
    }

    public void setBlock_number(int block_number) {
        this.block_number = block_number;
    }

    public int getDisplay_title() {
        return display_title;
    }

    public void setDisplay_title(int display_title) {
        this.display_title = display_title;
    }

    public String getScreen_english_name() {
        return screen_english_name;
    }

    public void setScreen_english_name(String screen_english_name) {
        this.screen_english_name = screen_english_name;
    }

    public String getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(String screen_id) {
        this.screen_id = screen_id;
    }

    public String getScreen_index() {
        return screen_index;
    }

    public void setScreen_index(String screen_index) {
        this.screen_index = screen_index;
    }

    public int getScreen_line_number() {
        return screen_line_number;
    }

    public void setScreen_line_number(int screen_line_number) {
        this.screen_line_number = screen_line_number;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    /**
     * Returns the list object itself, so changes through it alter this bean.
     */
    public List<ListNavigationBlockBean> getList_navigation_block() {
        return list_navigation_block;
    }

    public void setList_navigation_block(List<ListNavigationBlockBean> list_navigation_block) {
        this.list_navigation_block = list_navigation_block;
    }

    /**
     * One block of the screen. It holds its own elements, and nothing here ties the elements back
     * to their block or screen.
     */
    public static class ListNavigationBlockBean implements Serializable {

        private String block_id;
        /**
         * block_index is text and block_sort is an int. Neither is used here to order anything, so
         * lists keep their insertion order.
         */
        private String block_index;
        private String block_name;
        private int block_sort;
        private String block_style;
        /**
         * Null until set, and its order is exactly the order the caller supplied.
         */
        private List<ListBlockElementBean> list_block_element;

        public String getBlock_id() {
            return block_id;
        }

        public void setBlock_id(String block_id) {
            this.block_id = block_id;
        }

        public String getBlock_index() {
            return block_index;
        }

        public void setBlock_index(String block_index) {
            this.block_index = block_index;
        }

        public String getBlock_name() {
            return block_name;
        }

        public void setBlock_name(String block_name) {
            this.block_name = block_name;
        }

        public int getBlock_sort() {
            return block_sort;
        }

        public void setBlock_sort(int block_sort) {
            this.block_sort = block_sort;
        }

        public String getBlock_style() {
            return block_style;
        }

        public void setBlock_style(String block_style) {
            this.block_style = block_style;
        }

        public List<ListBlockElementBean> getList_block_element() {
            return list_block_element;
        }

        public void setList_block_element(List<ListBlockElementBean> list_block_element) {
            this.list_block_element = list_block_element;
        }

        /**
         * One element of a block. Nearly all fields are Strings, including numeric-looking ones
         * such as dou_ban_score, download_number, episode_number, own_score and package_size, and
         * only element_id and show_title are ints. A reader needing a number must parse the text,
         * for example with Double.parseDouble, and handle null or non-numeric input, which throws
         * NumberFormatException.
         */
        public static class ListBlockElementBean implements Serializable {

            private String appver;
            /**
             * begin_time and end_time are separate strings. Nothing checks their format or that
             * the begin comes before the end.
             */
            private String begin_time;
            private String category_id;
            private String channel_id;
            private String content_id;
            private String content_type;
            /**
             * A single String here, while SearchDataBean's video entry keeps a List under the same
             * name.
             */
            private String corner_marks;
            private String dou_ban_score;
            private String download_number;
            private int element_id;
            private String element_index;
            private String element_style;
            private String element_sub_title;
            private String element_title;
            private String end_time;
            private String episode_number;
            /**
             * Typed as this element's own nested LinkPackageBean, not SearchDataBean's class of
             * the same simple name.
             */
            private LinkPackageBean link_package;
            private String live_id;
            private String live_supportad;
            private String own_score;
            private String package_name;
            private String package_size;
            private String program_source;
            private String recommend_h_pic;
            private String recommend_pic;
            private String recommend_s_pic;
            private String recommend_v_pic;
            /**
             * An int with no range check. Unset reads as 0.
             */
            private int show_title;
            private String vod_id;
            private String vs_title;
            private String vs_value;
            /**
             * A String here and an int in SearchDataBean. Values are not interchangeable without
             * conversion.
             */
            private String vt;

            /**
             * Placed before the other accessors. Member order has no effect on behaviour or on the
             * bean's properties.
             */
            public String getVt() {
                return vt;
            }

            public void setVt(String vt) {
                this.vt = vt;
            }

            public String getAppver() {
                return appver;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String getCorner_marks() {
                return corner_marks;
            }

            public void setCorner_marks(String corner_marks) {
                this.corner_marks = corner_marks;
            }

            public String getDou_ban_score() {
                return dou_ban_score;
            }

            public void setDou_ban_score(String dou_ban_score) {
                this.dou_ban_score = dou_ban_score;
            }

            public String getDownload_number() {
                return download_number;
            }

            public void setDownload_number(String download_number) {
                this.download_number = download_number;
            }

            public int getElement_id() {
                return element_id;
            }

            public void setElement_id(int element_id) {
                this.element_id = element_id;
            }

            public String getElement_index() {
                return element_index;
            }

            public void setElement_index(String element_index) {
                this.element_index = element_index;
            }

            public String getElement_style() {
                return element_style;
            }

            public void setElement_style(String element_style) {
                this.element_style = element_style;
            }

            public String getElement_sub_title() {
                return element_sub_title;
            }

            public void setElement_sub_title(String element_sub_title) {
                this.element_sub_title = element_sub_title;
            }

            public String getElement_title() {
                return element_title;
            }

            public void setElement_title(String element_title) {
                this.element_title = element_title;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getEpisode_number() {
                return episode_number;
            }

            public void setEpisode_number(String episode_number) {
                this.episode_number = episode_number;
            }

            /**
             * Returns the stored holder, or null when none was set. Callers must check before
             * reading action_para.
             */
            public LinkPackageBean getLink_package() {
                return link_package;
            }

            public void setLink_package(LinkPackageBean link_package) {
                this.link_package = link_package;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }

            public String getLive_supportad() {
                return live_supportad;
            }

            public void setLive_supportad(String live_supportad) {
                this.live_supportad = live_supportad;
            }

            public String getOwn_score() {
                return own_score;
            }

            public void setOwn_score(String own_score) {
                this.own_score = own_score;
            }

            public String getPackage_name() {
                return package_name;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public String getPackage_size() {
                return package_size;
            }

            public void setPackage_size(String package_size) {
                this.package_size = package_size;
            }

            public String getProgram_source() {
                return program_source;
            }

            public void setProgram_source(String program_source) {
                this.program_source = program_source;
            }

            public String getRecommend_h_pic() {
                return recommend_h_pic;
            }

            public void setRecommend_h_pic(String recommend_h_pic) {
                this.recommend_h_pic = recommend_h_pic;
            }

            public String getRecommend_pic() {
                return recommend_pic;
            }

            public void setRecommend_pic(String recommend_pic) {
                this.recommend_pic = recommend_pic;
            }

            public String getRecommend_s_pic() {
                return recommend_s_pic;
            }

            public void setRecommend_s_pic(String recommend_s_pic) {
                this.recommend_s_pic = recommend_s_pic;
            }

            public String getRecommend_v_pic() {
                return recommend_v_pic;
            }

            public void setRecommend_v_pic(String recommend_v_pic) {
                this.recommend_v_pic = recommend_v_pic;
            }

            public int getShow_title() {
                return show_title;
            }

            public void setShow_title(int show_title) {
                this.show_title = show_title;
            }

            public String getVod_id() {
                return vod_id;
            }

            public void setVod_id(String vod_id) {
                this.vod_id = vod_id;
            }

            public String getVs_title() {
                return vs_title;
            }

            public void setVs_title(String vs_title) {
                this.vs_title = vs_title;
            }

            public String getVs_value() {
                return vs_value;
            }

            public void setVs_value(String vs_value) {
                this.vs_value = vs_value;
            }

            /**
             * Has the same five fields as SearchDataBean's LinkPackageBean but is a separate type.
             * Copying between them must go field by field, and their ActionParaBean types differ
             * too.
             */
            public static class LinkPackageBean implements Serializable {

                private ActionParaBean action_para;
                private String action_uri;
                /**
                 * Text rather than a boolean. Any flag meaning must be compared as a string, with
                 * null handled.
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
                 * Carries three parameters, where SearchDataBean's holder carries only
                 * DETAIL_ID_EXTRA. All three are null until set.
                 */
                public static class ActionParaBean implements Serializable {

                    /**
                     * Independent of DETAIL_ID_EXTRA. Either can be set without the other.
                     */
                    private String DETAIL_SERIES_ID_EXTRA;
                    /**
                     * Lower-case, unlike its two siblings, so introspection names this property
                     * fromtag while the upper-case names stay as written.
                     */
                    private String fromtag;
                    private String DETAIL_ID_EXTRA;

                    public String getDETAIL_ID_EXTRA() {
                        return DETAIL_ID_EXTRA;
                    }

                    public void setDETAIL_ID_EXTRA(String DETAIL_ID_EXTRA) {
                        this.DETAIL_ID_EXTRA = DETAIL_ID_EXTRA;
                    }

                    /**
                     * Returns null when never set. No fallback to DETAIL_ID_EXTRA is applied.
                     */
                    public String getDETAIL_SERIES_ID_EXTRA() {
                        return DETAIL_SERIES_ID_EXTRA;
                    }

                    public void setDETAIL_SERIES_ID_EXTRA(String DETAIL_SERIES_ID_EXTRA) {
                        this.DETAIL_SERIES_ID_EXTRA = DETAIL_SERIES_ID_EXTRA;
                    }

                    /**
                     * Returns the stored text as it is, or null.
                     */
                    public String getFromtag() {
                        return fromtag;
                    }

                    public void setFromtag(String fromtag) {
                        this.fromtag = fromtag;
                    }
                }
            }
        }
    }
}
