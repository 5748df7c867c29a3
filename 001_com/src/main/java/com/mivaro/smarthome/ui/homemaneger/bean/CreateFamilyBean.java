package com.mivaro.smarthome.ui.homemaneger.bean;

/**
 * The v4 answer to creating or editing a family: code, desc and the family.
 */
public class CreateFamilyBean extends CommonResponseBean {

    private FamilyBean family;

    public FamilyBean getFamily() {
        return family;
    }

    public static class FamilyBean extends com.mivaro.homemanagermodule.ui.homemaneger.bean.CreateFamilyBean.FamilyBean {
    }
}
