package com.mivaro.smartclient.yair.virtual.model46.controler;

import com.google.gson.Gson;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;

/**
 * Holds the last known state bean. Every constructor and setter rejects null or empty input with
 * NullPointerException.
 */
public class VACConditionerControler {

    private final static String LOG_TAG = VACConditionerControler.class.getSimpleName();

    private VACStateBean oldStateBean;

    private Gson gson;

    public VACConditionerControler(VACStateBean paramOrgStateBean) {
        super();

        gson = new Gson();
        if (paramOrgStateBean == null) {
            throw new NullPointerException();
        }
        // Bean input goes through the VACStateBean copy constructor, while JSON input stores the
        // parsed object as is.
        oldStateBean = new VACStateBean(paramOrgStateBean);

    }

    public VACConditionerControler(String paramStrOrgStateBean) {
        super();

        gson = new Gson();
        if ((paramStrOrgStateBean == null || "".equals(paramStrOrgStateBean))) {
            throw new NullPointerException();
        }
        // Gson returns null for input such as "null", so the result is checked too. Malformed JSON
        // throws from Gson instead.
        VACStateBean tempStateBean = gson.fromJson(paramStrOrgStateBean, VACStateBean.class);
        if (tempStateBean == null) {
            throw new NullPointerException();
        }
        oldStateBean = tempStateBean;
    }

    public VACStateBean getOldStateBean() {
        return oldStateBean;
    }

    public void setStateBean(VACStateBean paramOrgStateBean) {

        if (paramOrgStateBean == null) {
            throw new NullPointerException();
        }
        oldStateBean = new VACStateBean(paramOrgStateBean);
    }

    public void setStateBean(String paramStrOrgStateBean) {
        if ((paramStrOrgStateBean == null || "".equals(paramStrOrgStateBean))) {
            throw new NullPointerException();
        }
        VACStateBean tempStateBean = gson.fromJson(paramStrOrgStateBean, VACStateBean.class);
        if (tempStateBean == null) {
            throw new NullPointerException();
        }
        oldStateBean = tempStateBean;
    }

}
