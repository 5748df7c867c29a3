/*
 * Makes a name unique against a list by appending the smallest positive number not yet used.
 */
package com.mivaro.smarthome.utils;

import java.util.ArrayList;

public class NameUtil {

    /**
     * Example: for list [Lamp, Lamp1] and name Lamp, Lamp and Lamp1 are taken, so Lamp2 is
     * returned. An empty list returns the name unchanged, and any exception returns null.
     */
    public static String getName(ArrayList< String > list , String name){
        try {
            if (ListUtils.isEmpty(list)){
                return name;
            }else{
                int i = -1;
                while (true){
                    i++;
                    if (i==0){
                        if (!list.contains(name)){
                            break;
                        }
                    }else{
                        if (!list.contains(name + i)){
                            name = name + i;
                            break;
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return name;
    }
}
