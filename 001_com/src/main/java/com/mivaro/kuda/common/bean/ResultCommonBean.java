/*
 * Pairs a ResultBean with a create_time string. Both are plain properties with no conversion, and
 * create_time stays as text rather than a number.
 */
package com.mivaro.kuda.common.bean;

@SuppressWarnings("unused")
public class ResultCommonBean {

    private ResultBean result;
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
