/*
 * Holds one response as a tree of plain mutable holders. The top object carries a status code, a
 * message, a success flag and one DataBean, which lists navigation pages. Each page lists screens,
 * each screen lists blocks, and each block lists elements that may point to a link package with
 * its own action parameters. Every method only reads or writes one field, so nothing is validated,
 * derived or copied, and a getter returns the very List or child object that was stored. Fields
 * left unset keep Java defaults (null for objects and lists, 0 for ints, false for the flag), so a
 * reader walking down the tree must check each level for null.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import java.util.List;

/**
 * Top of the tree. code, msg, success and data are set independently: nothing here ties success to
 * a particular code, or requires data to be present when success is true, so each must be checked
 * on its own.
 */
public class VideoMainRes {

    /**
     * Reads 0 when never set, and a reader cannot tell that apart from a real code of 0.
     */
    private int code;
    /**
     * Null until setData is called, so getData().getList_navigation_page() throws
     * NullPointerException on a response without data.
     */
    private DataBean data;
    private String msg;
    /**
     * Primitive boolean, so an absent value reads as false, never null.
     */
    private boolean success;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the caller's reference as is; passing null clears the payload, and later changes made
     * through the caller's DataBean show up in this response.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Payload of one response: page-level text fields plus the list of navigation pages. Every
     * field here is a String or a List, so any of them can be null.
     */
    public static class DataBean {

        private String bg_image;
        private String description;
        /**
         * Kept as raw text; nothing in this class parses it, so its format is whatever the setter
         * received.
         */
        private String last_update_time;
        private String template_code;
        /**
         * Stored as a String, so two ids compare as text rather than as numbers.
         */
        private String template_id;
        private String template_name;
        /**
         * Root list of the page tree. Its order is exactly the order it was set with, since
         * nothing here sorts it, and null and empty are separate states a reader has to handle.
         */
        private List<ListNavigationPageBean> list_navigation_page;

        public String getBg_image() {
            return bg_image;
        }

        public String getDescription() {
            return description;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getTemplate_code() {
            return template_code;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public String getTemplate_name() {
            return template_name;
        }

        /**
         * Returns the stored list itself, so adding or removing items through the result changes
         * this DataBean.
         */
        public List<ListNavigationPageBean> getList_navigation_page() {
            return list_navigation_page;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setTemplate_code(String template_code) {
            this.template_code = template_code;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }

        /**
         * Keeps the caller's list rather than a copy; edits the caller makes to that list
         * afterwards appear here too.
         */
        public void setList_navigation_page(List<ListNavigationPageBean> list_navigation_page) {
            this.list_navigation_page = list_navigation_page;
        }

        /**
         * One navigation page: display names, image addresses, a hot-display window, paging counts
         * and the screens shown on the page.
         */
        public static class ListNavigationPageBean {

            private String alias_name;
            /**
             * The end and start dates are two unrelated raw strings; nothing here parses them or
             * keeps the start before the end.
             */
            private String hot_end_date;
            private String hot_start_date;
            /**
             * An int, not a boolean; an unset value reads 0 and any other int is accepted without
             * a range check.
             */
            private int is_hot_display;
            private String name_focus_pic_url;// 一级导航选中态焦点图地址
            private String name_normal_pic_url;// 一级导航非选中态焦点图地址
            private String page_background_pic_url;
            /**
             * Declared as Object, so it holds whatever was set, with no fixed shape; a reader must
             * test its runtime type before casting or a ClassCastException follows.
             */
            private Object page_block_style;
            private String page_english_name;
            /**
             * Primitive int, so it reads 0 when never set.
             */
            private int top;
            private String page_id;
            /**
             * Text, not a number: comparing two page_index values as strings puts "10" before "9",
             * so numeric order only comes from parsing them.
             */
            private String page_index;
            private String page_name;
            /**
             * Same handling as page_block_style: any object, cast only after a type check.
             */
            private Object page_style;
            private String page_template_type;
            /**
             * Set independently of list_navigation_screen, so it may be null even when screens are
             * present, and its counts need not match that list.
             */
            private ScreenPagingBean screen_paging;
            /**
             * Middle of the tree: each entry holds its own list of blocks. The list is returned
             * and stored by reference, as with the page list above.
             */
            private List<ListNavigationScreenBean> list_navigation_screen;

            public String getAlias_name() {
                return alias_name;
            }

            public String getHot_end_date() {
                return hot_end_date;
            }

            public String getHot_start_date() {
                return hot_start_date;
            }

            public int getIs_hot_display() {
                return is_hot_display;
            }

            public String getPage_background_pic_url() {
                return page_background_pic_url;
            }

            public Object getPage_block_style() {
                return page_block_style;
            }

            public String getPage_english_name() {
                return page_english_name;
            }

            public String getPage_id() {
                return page_id;
            }

            public int getTop() {
                return top;
            }

            public String getPage_index() {
                return page_index;
            }

            public String getPage_name() {
                return page_name;
            }

            public Object getPage_style() {
                return page_style;
            }

            public String getPage_template_type() {
                return page_template_type;
            }

            /**
             * Returns null for a page whose paging was never set, so callers reading current or
             * pages must check first.
             */
            public ScreenPagingBean getScreen_paging() {
                return screen_paging;
            }

            public List<ListNavigationScreenBean> getList_navigation_screen() {
                return list_navigation_screen;
            }

            public String getName_focus_pic_url() {
                return name_focus_pic_url;
            }

            public String getName_normal_pic_url() {
                return name_normal_pic_url;
            }

            public void setAlias_name(String alias_name) {
                this.alias_name = alias_name;
            }

            public void setHot_end_date(String hot_end_date) {
                this.hot_end_date = hot_end_date;
            }

            public void setHot_start_date(String hot_start_date) {
                this.hot_start_date = hot_start_date;
            }

            public void setIs_hot_display(int is_hot_display) {
                this.is_hot_display = is_hot_display;
            }

            public void setPage_background_pic_url(String page_background_pic_url) {
                this.page_background_pic_url = page_background_pic_url;
            }

            public void setPage_block_style(Object page_block_style) {
                this.page_block_style = page_block_style;
            }

            public void setPage_english_name(String page_english_name) {
                this.page_english_name = page_english_name;
            }

            public void setPage_id(String page_id) {
                this.page_id = page_id;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setPage_index(String page_index) {
                this.page_index = page_index;
            }

            public void setPage_name(String page_name) {
                this.page_name = page_name;
            }

            public void setPage_style(Object page_style) {
                this.page_style = page_style;
            }

            public void setPage_template_type(String page_template_type) {
                this.page_template_type = page_template_type;
            }

            public void setScreen_paging(ScreenPagingBean screen_paging) {
                this.screen_paging = screen_paging;
            }

            public void setList_navigation_screen(List<ListNavigationScreenBean> list_navigation_screen) {
                this.list_navigation_screen = list_navigation_screen;
            }

            public void setName_focus_pic_url(String name_focus_pic_url) {
                this.name_focus_pic_url = name_focus_pic_url;
            }

            public void setName_normal_pic_url(String name_normal_pic_url) {
                this.name_normal_pic_url = name_normal_pic_url;
            }

            /**
             * Three ints with no cross-checks: the setters store any value, so current may exceed
             * pages and size may be 0 or negative. An untouched bean reports current 0 of 0 pages
             * with size 0.
             */
            public static class ScreenPagingBean {

                private int current;
                private int pages;
                private int size;

                public int getCurrent() {
                    return current;
                }

                public int getPages() {
                    return pages;
                }

                public int getSize() {
                    return size;
                }

                public void setCurrent(int current) {
                    this.current = current;
                }

                public void setPages(int pages) {
                    this.pages = pages;
                }

                public void setSize(int size) {
                    this.size = size;
                }
            }

            /**
             * One screen on a page: counts and labels plus the list of blocks it contains.
             */
            public static class ListNavigationScreenBean {

                /**
                 * Stored apart from list_navigation_block, so nothing keeps it equal to that
                 * list's size; a value of 3 alongside a two-item list is accepted as is.
                 */
                private int block_number;
                /**
                 * An int read as 0 when unset; no range is enforced by the setter.
                 */
                private int display_title;
                private String screen_english_name;
                /**
                 * Text, so ordering screens by this field is lexical: "2" sorts after "10".
                 */
                private String screen_index;
                /**
                 * Primitive int, default 0, not checked against the number of blocks or elements.
                 */
                private int screen_line_number;
                private String screen_name;
                /**
                 * An int code stored without validation; any value, including negatives, is kept.
                 */
                private int screen_type;
                /**
                 * A String id that reads null when unset, unlike the int counts beside it, which
                 * read 0.
                 */
                private String screen_id;
                private List<ListNavigationBlockBean> list_navigation_block;

                public int getBlock_number() {
                    return block_number;
                }

                public int getDisplay_title() {
                    return display_title;
                }

                public String getScreen_english_name() {
                    return screen_english_name;
                }

                public String getScreen_index() {
                    return screen_index;
                }

                public int getScreen_line_number() {
                    return screen_line_number;
                }

                public String getScreen_name() {
                    return screen_name;
                }

                public int getScreen_type() {
                    return screen_type;
                }

                /**
                 * Returns the stored list or null; the block list is never created here on demand.
                 */
                public List<ListNavigationBlockBean> getList_navigation_block() {
                    return list_navigation_block;
                }

                public void setBlock_number(int block_number) {
                    this.block_number = block_number;
                }

                public void setDisplay_title(int display_title) {
                    this.display_title = display_title;
                }

                public void setScreen_english_name(String screen_english_name) {
                    this.screen_english_name = screen_english_name;
                }

                public void setScreen_index(String screen_index) {
                    this.screen_index = screen_index;
                }

                public void setScreen_line_number(int screen_line_number) {
                    this.screen_line_number = screen_line_number;
                }

                public void setScreen_name(String screen_name) {
                    this.screen_name = screen_name;
                }

                public void setScreen_type(int screen_type) {
                    this.screen_type = screen_type;
                }

                public void setList_navigation_block(List<ListNavigationBlockBean> list_navigation_block) {
                    this.list_navigation_block = list_navigation_block;
                }

                public String getScreen_id() {
                    return screen_id;
                }

                public void setScreen_id(String screen_id) {
                    this.screen_id = screen_id;
                }

                /**
                 * One block inside a screen: its identity, name, two ordering values, a style
                 * string and the list of elements it holds.
                 */
                public static class ListNavigationBlockBean {

                    private String block_id;
                    /**
                     * block_index is text while block_sort is an int, and nothing here keeps the
                     * two consistent, so sorting by one can give a different order from sorting by
                     * the other.
                     */
                    private String block_index;
                    private String block_name;
                    /**
                     * Numeric ordering value; unset reads 0, so several unset blocks tie at 0.
                     */
                    private int block_sort;
                    private String block_style;
                    /**
                     * Leaf list of the layout tree; each entry is one element with its own
                     * optional link package.
                     */
                    private List<ListBlockElementBean> list_block_element;

                    public String getBlock_id() {
                        return block_id;
                    }

                    public String getBlock_index() {
                        return block_index;
                    }

                    public String getBlock_name() {
                        return block_name;
                    }

                    public int getBlock_sort() {
                        return block_sort;
                    }

                    public String getBlock_style() {
                        return block_style;
                    }

                    public List<ListBlockElementBean> getList_block_element() {
                        return list_block_element;
                    }

                    public void setBlock_id(String block_id) {
                        this.block_id = block_id;
                    }

                    public void setBlock_index(String block_index) {
                        this.block_index = block_index;
                    }

                    public void setBlock_name(String block_name) {
                        this.block_name = block_name;
                    }

                    public void setBlock_sort(int block_sort) {
                        this.block_sort = block_sort;
                    }

                    public void setBlock_style(String block_style) {
                        this.block_style = block_style;
                    }

                    public void setList_block_element(List<ListBlockElementBean> list_block_element) {
                        this.list_block_element = list_block_element;
                    }

                    /**
                     * One element of a block: titles, image addresses, scores, several kinds of
                     * ids and an optional link package. Apart from element_id and show_title every
                     * value is a String, so scores, sizes and counts arrive as text and must be
                     * parsed before any arithmetic.
                     */
                    public static class ListBlockElementBean {

                        private String appver;
                        /**
                         * begin_time and end_time are separate raw strings; neither is parsed nor
                         * ordered against the other here.
                         */
                        private String begin_time;
                        private String category_id;
                        private String channel_id;
                        private String content_id;
                        private String content_type;
                        private String corner_marks;
                        /**
                         * Score held as text: Double.parseDouble("8.5") gives 8.5, but it throws
                         * on null, so the null case has to be handled before parsing.
                         */
                        private String dou_ban_score;
                        private String download_number;
                        /**
                         * The only int id in the element; content_id, vod_id, live_id, channel_id
                         * and category_id are Strings, so an unset element_id reads 0 while those
                         * read null.
                         */
                        private int element_id;
                        private String element_index;
                        private String element_style;
                        private String element_sub_title;
                        private String element_title;
                        private String end_time;
                        private String episode_number;
                        /**
                         * Null unless set, so reaching the action parameters takes two null
                         * checks: this field, then its action_para.
                         */
                        private LinkPackageBean link_package;
                        private String live_id;
                        private String live_supportad;
                        private String own_score;
                        /**
                         * Independent of LinkPackageBean's package_name; setting one leaves the
                         * other unchanged.
                         */
                        private String package_name;
                        /**
                         * Size kept as text, so it cannot be summed or compared numerically
                         * without parsing.
                         */
                        private String package_size;
                        private String program_source;
                        /**
                         * The four recommend picture fields are independent; nothing here picks
                         * one of them or falls back to another when one is null.
                         */
                        private String recommend_h_pic;
                        private String recommend_pic;
                        private String recommend_s_pic;
                        private String recommend_v_pic;
                        /**
                         * int, 0 when unset, and any value is stored without checking.
                         */
                        private int show_title;
                        private String vod_id;
                        private String vs_title;
                        private String vs_value;
                        private String vt;

                        public String getAppver() {
                            return appver;
                        }

                        public String getBegin_time() {
                            return begin_time;
                        }

                        public String getCategory_id() {
                            return category_id;
                        }

                        public String getChannel_id() {
                            return channel_id;
                        }

                        public String getContent_id() {
                            return content_id;
                        }

                        public String getContent_type() {
                            return content_type;
                        }

                        public String getCorner_marks() {
                            return corner_marks;
                        }

                        public String getDou_ban_score() {
                            return dou_ban_score;
                        }

                        public String getDownload_number() {
                            return download_number;
                        }

                        public int getElement_id() {
                            return element_id;
                        }

                        public String getElement_index() {
                            return element_index;
                        }

                        public String getElement_style() {
                            return element_style;
                        }

                        public String getElement_sub_title() {
                            return element_sub_title;
                        }

                        public String getElement_title() {
                            return element_title;
                        }

                        public String getEnd_time() {
                            return end_time;
                        }

                        public String getEpisode_number() {
                            return episode_number;
                        }

                        /**
                         * Returns the stored link holder or null; no empty placeholder is created.
                         */
                        public LinkPackageBean getLink_package() {
                            return link_package;
                        }

                        public String getLive_id() {
                            return live_id;
                        }

                        public String getLive_supportad() {
                            return live_supportad;
                        }

                        public String getOwn_score() {
                            return own_score;
                        }

                        public String getPackage_name() {
                            return package_name;
                        }

                        public String getPackage_size() {
                            return package_size;
                        }

                        public String getProgram_source() {
                            return program_source;
                        }

                        public String getRecommend_h_pic() {
                            return recommend_h_pic;
                        }

                        public String getRecommend_pic() {
                            return recommend_pic;
                        }

                        public String getRecommend_s_pic() {
                            return recommend_s_pic;
                        }

                        public String getRecommend_v_pic() {
                            return recommend_v_pic;
                        }

                        public int getShow_title() {
                            return show_title;
                        }

                        public String getVod_id() {
                            return vod_id;
                        }

                        public String getVs_title() {
                            return vs_title;
                        }

                        public String getVs_value() {
                            return vs_value;
                        }

                        public String getVt() {
                            return vt;
                        }

                        public void setAppver(String appver) {
                            this.appver = appver;
                        }

                        public void setBegin_time(String begin_time) {
                            this.begin_time = begin_time;
                        }

                        public void setCategory_id(String category_id) {
                            this.category_id = category_id;
                        }

                        public void setChannel_id(String channel_id) {
                            this.channel_id = channel_id;
                        }

                        public void setContent_id(String content_id) {
                            this.content_id = content_id;
                        }

                        public void setContent_type(String content_type) {
                            this.content_type = content_type;
                        }

                        public void setCorner_marks(String corner_marks) {
                            this.corner_marks = corner_marks;
                        }

                        public void setDou_ban_score(String dou_ban_score) {
                            this.dou_ban_score = dou_ban_score;
                        }

                        public void setDownload_number(String download_number) {
                            this.download_number = download_number;
                        }

                        public void setElement_id(int element_id) {
                            this.element_id = element_id;
                        }

                        public void setElement_index(String element_index) {
                            this.element_index = element_index;
                        }

                        public void setElement_style(String element_style) {
                            this.element_style = element_style;
                        }

                        public void setElement_sub_title(String element_sub_title) {
                            this.element_sub_title = element_sub_title;
                        }

                        public void setElement_title(String element_title) {
                            this.element_title = element_title;
                        }

                        public void setEnd_time(String end_time) {
                            this.end_time = end_time;
                        }

                        public void setEpisode_number(String episode_number) {
                            this.episode_number = episode_number;
                        }

                        public void setLink_package(LinkPackageBean link_package) {
                            this.link_package = link_package;
                        }

                        public void setLive_id(String live_id) {
                            this.live_id = live_id;
                        }

                        public void setLive_supportad(String live_supportad) {
                            this.live_supportad = live_supportad;
                        }

                        public void setOwn_score(String own_score) {
                            this.own_score = own_score;
                        }

                        public void setPackage_name(String package_name) {
                            this.package_name = package_name;
                        }

                        public void setPackage_size(String package_size) {
                            this.package_size = package_size;
                        }

                        public void setProgram_source(String program_source) {
                            this.program_source = program_source;
                        }

                        public void setRecommend_h_pic(String recommend_h_pic) {
                            this.recommend_h_pic = recommend_h_pic;
                        }

                        public void setRecommend_pic(String recommend_pic) {
                            this.recommend_pic = recommend_pic;
                        }

                        public void setRecommend_s_pic(String recommend_s_pic) {
                            this.recommend_s_pic = recommend_s_pic;
                        }

                        public void setRecommend_v_pic(String recommend_v_pic) {
                            this.recommend_v_pic = recommend_v_pic;
                        }

                        public void setShow_title(int show_title) {
                            this.show_title = show_title;
                        }

                        public void setVod_id(String vod_id) {
                            this.vod_id = vod_id;
                        }

                        public void setVs_title(String vs_title) {
                            this.vs_title = vs_title;
                        }

                        public void setVs_value(String vs_value) {
                            this.vs_value = vs_value;
                        }

                        public void setVt(String vt) {
                            this.vt = vt;
                        }

                        /**
                         * Link target of an element: an action address, an is_uri value, class and
                         * package names, and a nested holder of action parameters.
                         */
                        public static class LinkPackageBean {

                            /**
                             * Null until set; it is the last level of the tree.
                             */
                            private ActionParaBean action_para;
                            private String action_uri;
                            /**
                             * Held as a String rather than a boolean, so an unset value is null,
                             * not false, and any text is accepted.
                             */
                            private String is_uri;
                            private String package_class;
                            private String package_name;

                            public ActionParaBean getAction_para() {
                                return action_para;
                            }

                            public String getAction_uri() {
                                return action_uri;
                            }

                            public String getIs_uri() {
                                return is_uri;
                            }

                            public String getPackage_class() {
                                return package_class;
                            }

                            public String getPackage_name() {
                                return package_name;
                            }

                            public void setAction_para(ActionParaBean action_para) {
                                this.action_para = action_para;
                            }

                            public void setAction_uri(String action_uri) {
                                this.action_uri = action_uri;
                            }

                            public void setIs_uri(String is_uri) {
                                this.is_uri = is_uri;
                            }

                            public void setPackage_class(String package_class) {
                                this.package_class = package_class;
                            }

                            public void setPackage_name(String package_name) {
                                this.package_name = package_name;
                            }

                            /**
                             * Four string parameters with no validation; any left unset read null.
                             * The two upper-case fields keep their capitals in the accessor names,
                             * as in getDETAIL_ID_EXTRA.
                             */
                            public static class ActionParaBean {

                                private String DETAIL_ID_EXTRA;
                                private String DETAIL_SERIES_ID_EXTRA;
                                private String fromtag;
                                private String program_type_id;

                                public String getDETAIL_ID_EXTRA() {
                                    return DETAIL_ID_EXTRA;
                                }

                                public String getDETAIL_SERIES_ID_EXTRA() {
                                    return DETAIL_SERIES_ID_EXTRA;
                                }

                                public String getFromtag() {
                                    return fromtag;
                                }

                                public String getProgram_type_id() {
                                    return program_type_id;
                                }

                                /**
                                 * Assigns through this because the parameter has the same name as
                                 * the field; without this the parameter would just be assigned to
                                 * itself.
                                 */
                                public void setDETAIL_ID_EXTRA(String DETAIL_ID_EXTRA) {
                                    this.DETAIL_ID_EXTRA = DETAIL_ID_EXTRA;
                                }

                                public void setDETAIL_SERIES_ID_EXTRA(String DETAIL_SERIES_ID_EXTRA) {
                                    this.DETAIL_SERIES_ID_EXTRA = DETAIL_SERIES_ID_EXTRA;
                                }

                                public void setFromtag(String fromtag) {
                                    this.fromtag = fromtag;
                                }

                                public void setProgram_type_id(String program_type_id) {
                                    this.program_type_id = program_type_id;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
