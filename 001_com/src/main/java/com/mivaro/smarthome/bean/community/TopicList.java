package com.mivaro.smarthome.bean.community;

import java.io.Serializable;
import java.util.List;

/** One page of a topic list and the count of all its topics. */
public class TopicList implements Serializable {

    private String totalCount;
    private List<Topic> informationList;

    public String getTotalCount() {
        return totalCount;
    }

    public List<Topic> getInformationList() {
        return informationList;
    }
}
