/*
 * Holds search suggestion results nested as auto_result, then list_data, then entries with a title
 * and type_name. The field names keep the underscores of the response keys they are read from.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import java.util.List;

/**
 * 搜索联想词
 */
public class SearchKeyBean {

    private AutoResultBean auto_result;

    public AutoResultBean getAuto_result() {
        return auto_result;
    }

    public static class AutoResultBean {
        private List<ListDataBean> list_data;

        public List<ListDataBean> getList_data() {
            return list_data;
        }

        public static class ListDataBean {
            private String title;
            private String type_name;

            public String getTitle() {
                return title;
            }

            public String getType_name() {
                return type_name;
            }
        }
    }
}
