package com.wellarix.smartpregnancy.entity;

import java.io.Serializable;

/**
 * A version on the pregnancy service (the app's or the thermometer's firmware): its name, what is
 * new in it, and where to download it.
 */
public class ApkUpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String version_name;
    public String version_info;
    public String version_url;
}
