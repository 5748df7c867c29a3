package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;

/** One help question in the list the server returns: its id and title. */
public class QuestionTitleData implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
