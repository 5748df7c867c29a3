package com.mivaro.smarthome.ui.homemaneger.bean;

/**
 * The v4 answer to the guide's first family: code, desc and the family.
 */
public class GuideCreateFamilyBean extends CommonResponseBean {

    private CreateFamilyBean.FamilyBean family;

    public CreateFamilyBean.FamilyBean getFamily() {
        return family;
    }
}
