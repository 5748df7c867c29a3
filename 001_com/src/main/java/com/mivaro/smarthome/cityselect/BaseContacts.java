package com.mivaro.smarthome.cityselect;

/** One entry of the searchable list: the name shown. */
public class BaseContacts {

    private String name;

    public BaseContacts(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
