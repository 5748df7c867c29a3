/*
 * Holds the context and the update data used by update flows such as ApkUpdate. Both are set in
 * the constructor and kept in public fields.
 */
package com.mivaro.smarthome.manager.update;

import android.content.Context;

import com.mivaro.smarthome.bean.update.UpdateBean;

public class BaseUpdate {
    public UpdateBean mUpdateBean;
    public Context mContext;    //上下文

    public BaseUpdate(Context context, UpdateBean updateBean) {
        mContext = context;
        mUpdateBean = updateBean;
    }

}
