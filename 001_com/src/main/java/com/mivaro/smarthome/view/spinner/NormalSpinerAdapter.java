/*
 * Spinner adapter for plain String items. It adds nothing to AbstractSpinerAdapter beyond fixing
 * that item type.
 */
package com.mivaro.smarthome.view.spinner;

import android.content.Context;

/**
 * String对应的默认的适配器
 * 
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

}
