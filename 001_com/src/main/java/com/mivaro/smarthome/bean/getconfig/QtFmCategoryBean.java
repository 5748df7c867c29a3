package com.mivaro.smarthome.bean.getconfig;

/**
 * One radio category tab of the app config's qt_fm_categoy list: its id and name.
 */
public class QtFmCategoryBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
