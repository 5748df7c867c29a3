/*
 * Reflection-based list helpers. groupBy sorts a collection into a HashMap of lists, either by a
 * caller-supplied GroupBy or by a named property read through its getter. swap exchanges two list
 * elements.
 */
package com.mivaro.base.hometabmodule.utils;

import com.mivaro.smarthome.utils.LogX;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtil {

    /**
     * 获得对象里面属性的值
     */
    public static Object getFieldValueByName(Object o, String fieldName) {
        // Builds the getter name by upper-casing the first letter, so "name" becomes getName().
        // Only public no-arg getters are found, and any failure, an empty fieldName included, is
        // logged and yields null.
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter);
            Object value = method.invoke(o);
            return value;
        } catch (Exception e) {
            LogX.e("listUtil", e.getMessage());
            return null;
        }
    }

    public interface GroupBy<T> {
        T groupBy(Object obj);
    }

    public static final <T, D> Map<T, List<D>> groupBy(Collection<D> list, GroupBy<T> groupBy) {
        Map<T, List<D>> map = new HashMap<>();
        T key;
        List<D> rowList;
        // Rows keep their input order within each bucket; HashMap allows a null key, so rows whose
        // property is missing share one bucket.
        for (D row : list) {
            key = groupBy.groupBy(row);
            if (map.containsKey(key)) {
                map.get(key).add(row);
            } else {
                rowList = new ArrayList<>();
                rowList.add(row);
                map.put(key, rowList);
            }
        }
        return map;
    }

    public static final  <T, D> Map<T, List<D>> groupBy(Collection<D> list, final String key) {
        return groupBy(list, new GroupBy<T>() {
            public T groupBy(Object obj) {
                return (T) getFieldValueByName(obj, key);
            }
        });
    }

    /**
     * Indices are not range-checked; only a null list is ignored.
     */
    public static <E> void swap(List<E> list, int i, int j) {
        if(list==null){
            return;
        }
        E temp = list.get(i);
        list.set(i, list.get(j));
        list.set(j, temp);
    }
}
