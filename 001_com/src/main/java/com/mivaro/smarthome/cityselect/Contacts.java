package com.mivaro.smarthome.cityselect;

/** A city of the city search list. */
public class Contacts extends BaseContacts {

    public Contacts(String name) {
        super(name);
    }
}
