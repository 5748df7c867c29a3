package com.wellarix.smartpregnancy.entity.net;

/**
 * A knowledge category the user can follow.
 */
public class KnowledgeCategoryDateBean {

    public String id;
}
