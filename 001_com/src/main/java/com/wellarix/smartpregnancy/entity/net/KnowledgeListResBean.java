package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The pregnancy service's answer with a list of knowledge articles.
 */
public class KnowledgeListResBean extends BaseResponsBean {
    public List<KnowledgeListDateBean> return_data;
}
