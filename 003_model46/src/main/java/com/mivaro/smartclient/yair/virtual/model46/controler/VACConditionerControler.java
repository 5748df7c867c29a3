/*
 * Keeps one VACStateBean snapshot, built from a bean or parsed from JSON with Gson. Constructors
 * and setters share the same checks: a null bean, null or empty JSON, or JSON that parses to null
 * all throw NullPointerException. As a result oldStateBean is never null once constructed.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler;

import com.google.gson.Gson;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;

public class VACConditionerControler {

    private final static String LOG_TAG = VACConditionerControler.class.getSimpleName();

    private VACStateBean oldStateBean;

    private Gson gson;

    public VACConditionerControler(VACStateBean stateBean) {
        super();

        gson = new Gson();
        if (stateBean == null) {
            throw new NullPointerException();
        }
        oldStateBean = new VACStateBean(stateBean);

    }

    public VACConditionerControler(String stateJson) {
        super();

        gson = new Gson();
        // An empty string is rejected before parsing. Malformed JSON makes Gson throw
        // JsonSyntaxException rather than reach the null check.
        if ((stateJson == null || "".equals(stateJson))) {
            throw new NullPointerException();
        }
        VACStateBean parsedStateBean = gson.fromJson(stateJson, VACStateBean.class);
        if (parsedStateBean == null) {
            throw new NullPointerException();
        }
        // The JSON path stores the parsed object directly, while the bean paths store a new
        // VACStateBean built from the argument.
        oldStateBean = parsedStateBean;
    }

    public VACStateBean getOldStateBean() {
        return oldStateBean;
    }

    public void setStateBean(VACStateBean stateBean) {

        if (stateBean == null) {
            throw new NullPointerException();
        }
        oldStateBean = new VACStateBean(stateBean);
    }

    public void setStateBean(String stateJson) {
        if ((stateJson == null || "".equals(stateJson))) {
            throw new NullPointerException();
        }
        VACStateBean parsedStateBean = gson.fromJson(stateJson, VACStateBean.class);
        if (parsedStateBean == null) {
            throw new NullPointerException();
        }
        oldStateBean = parsedStateBean;
    }

}
