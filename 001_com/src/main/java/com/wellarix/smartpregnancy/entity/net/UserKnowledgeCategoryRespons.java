package com.wellarix.smartpregnancy.entity.net;

/**
 * The pregnancy service's answer with the knowledge categories the user chose (cids: ids joined by ",").
 */
public class UserKnowledgeCategoryRespons extends BaseResponsBean {
    public Data return_data;

    public static class Data {
        public String cids;
    }
}
