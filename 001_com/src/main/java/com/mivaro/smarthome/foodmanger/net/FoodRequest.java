/*
 * Holds one static, mutable list of FoodModel objects that any code in the process can read or
 * change.
 */
package com.mivaro.smarthome.foodmanger.net;

import com.mivaro.smarthome.foodmanger.bean.FoodModel;

import java.util.ArrayList;
import java.util.List;

public class FoodRequest {

    /**
     * 食材集合
     */
    public static List<FoodModel> food_List = new ArrayList<FoodModel>();
}
