package com.mivaro.smarthome.commonlib.model;

import lombok.Data;

/** The radio recommendation the server's config names (qt_fm_recommend): its title, category id, type and back category. */
@Data
public class QtFmRecommendBean {
    private String id;
    private String title;
    private String type;
    private String backCategoryId;
}
