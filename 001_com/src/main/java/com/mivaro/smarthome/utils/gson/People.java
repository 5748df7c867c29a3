package com.mivaro.smarthome.utils.gson;

/** A person with only an id set (ExamplGson's incomplete object). */
public class People {

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
