/*
 * Adds the recommended circles to the common answer fields; data stays null until filled.
 */
package com.mivaro.smarthome.topicmodule.bean;

import java.util.List;

/** The recommended circles. */
public class TopicTuijianRsp extends CommonRsp {

    private List<CategoryBean> data;

    public List<CategoryBean> getData() {
        return data;
    }
}
