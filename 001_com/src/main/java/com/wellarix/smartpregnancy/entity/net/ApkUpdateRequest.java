package com.wellarix.smartpregnancy.entity.net;

import com.wellarix.smartpregnancy.entity.ApkUpdateInfo;

/**
 * The pregnancy service's answer to a version check.
 */
public class ApkUpdateRequest extends BaseResponsBean {
    public ApkUpdateInfo return_data;
}
