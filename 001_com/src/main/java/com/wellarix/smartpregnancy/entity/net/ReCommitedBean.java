package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * A request the pregnancy service did not take, kept (under key) to be sent again.
 */
public class ReCommitedBean {
    public String key;
    public String url;
    public List<ReCommitedParameterBean> parameters;
}
