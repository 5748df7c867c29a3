package com.wellarix.smartpregnancy.entity.net;

/**
 * A reply of the pregnancy service that carries data.
 */
public class ResponsBean extends BaseResponsBean {

    public Object return_data;
}
