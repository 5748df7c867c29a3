package com.mivaro.widget.bean;

import java.util.List;

/**
 * The widget command answer: a code ("0" when usable) and one entry per device model.
 */
public class ControlBean {
    private String code;
    private List<CmdDataBean> data;

    public String getCode() {
        return code;
    }

    public List<CmdDataBean> getData() {
        return data;
    }
}
