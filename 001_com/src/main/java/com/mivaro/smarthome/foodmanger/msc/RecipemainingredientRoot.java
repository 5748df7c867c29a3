/*
 * Wraps one list of Recipemainingredient under the field name common_recipemainingredient, exposed
 * through a getter and setter that do no checks or copying.
 */
package com.mivaro.smarthome.foodmanger.msc;

import java.util.List;

public class RecipemainingredientRoot {

    private List<Recipemainingredient> common_recipemainingredient;

    public List<Recipemainingredient> getCommon_recipemainingredient() {
        return common_recipemainingredient;
    }

    public void setCommon_recipemainingredient(List<Recipemainingredient> common_recipemainingredient) {
        this.common_recipemainingredient = common_recipemainingredient;
    }

}
