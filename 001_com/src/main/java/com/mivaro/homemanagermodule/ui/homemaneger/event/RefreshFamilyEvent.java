/*
 * Carries a family list as an event payload; the getter returns the same list reference given to
 * the constructor.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.event;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;

import java.util.ArrayList;

public class RefreshFamilyEvent {

    private ArrayList<Family> familyList;

    public RefreshFamilyEvent(ArrayList<Family> list) {
        familyList = list;
    }

    public ArrayList<Family> getFamilyList() {
        return familyList;
    }

}
