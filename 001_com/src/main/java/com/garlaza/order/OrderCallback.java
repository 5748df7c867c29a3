/*
 * Typed callback for device setting requests that records its own type argument in clazz, so a
 * JSON reply can be parsed into that type before the success or failure hook runs.
 */
package com.garlaza.order;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;

public abstract class OrderCallback<E> {

    public OrderCallback() {
        try {
            // E is read from the direct superclass's type argument, so callers must subclass with
            // a concrete type, for example new OrderCallback<ResponseGetOrder>() {}; otherwise the
            // cast to ParameterizedType fails.
            clazz = (Class<? super E>) $Gson$Types.getRawType($Gson$Types.canonicalize((((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0])));
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Raw class of E, which OrderSettingsTask hands to Gson.fromJson.
     */
    public Class<? super E> clazz;

    /**
     * 预处理（回到主线程）
     */
    public void onPreExecute() {
    }

    /**
     * 获得数据后（回到主线程）
     */
    public abstract void onPostExecuteSuccess(E obj);

    /**
     * 失败后（回到主线程）
     */
    public abstract void onPostExecuteFail();
}
