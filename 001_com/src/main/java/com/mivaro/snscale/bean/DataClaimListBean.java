/*
 * Reply wrapper holding a status code, its description and the list of unclaimed weighings. Each
 * entry exposes its id, weight and weigh time read-only, plus two flags that the list screen
 * toggles.
 */
package com.mivaro.snscale.bean;

import java.util.List;

/**
 * Reply of the unclaimed-weighings call.
 */
public class DataClaimListBean {

    private String code;
    private String desc;
    /**
     * DataBean here resolves to the nested class below, which shadows the package's top-level
     * DataBean of family members; keep the two apart when moving code.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A weighing nobody has claimed yet; checked and showCheckBtn are the list's own state.
     */
    public static class DataBean {

        /**
         * id, weight and weighTime have no setters; nothing in this class assigns them, so they
         * keep 0, 0.0 and null unless filled by other means.
         */
        private int id;
        private double weight;
        private String weighTime;
        /**
         * Both UI flags start false.
         */
        private boolean checked;
        private boolean showCheckBtn;

        public int getId() {
            return id;
        }

        public double getWeight() {
            return weight;
        }

        public String getWeighTime() {
            return weighTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isShowCheckBtn() {
            return showCheckBtn;
        }

        public void setShowCheckBtn(boolean showCheckBtn) {
            this.showCheckBtn = showCheckBtn;
        }
    }
}
