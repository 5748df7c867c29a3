/*
 * Wraps one list of Recipemainingredient under the field name common_getRecommenderrecipeList,
 * with a plain getter and setter; the element type is the same as in RecipemainingredientRoot.
 */
package com.mivaro.smarthome.foodmanger.msc;

import java.util.List;

public class RecommenderrecipeRoot {

    private List<Recipemainingredient> common_getRecommenderrecipeList;

    public List<Recipemainingredient> getCommon_getRecommenderrecipeList() {
        return common_getRecommenderrecipeList;
    }

    public void setCommon_getRecommenderrecipeList(List<Recipemainingredient> common_getRecommenderrecipeList) {
        this.common_getRecommenderrecipeList = common_getRecommenderrecipeList;
    }

}
