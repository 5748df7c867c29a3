/*
 * Spinner adapter for CustemObject items. It adds nothing to AbstractSpinerAdapter beyond fixing
 * that item type.
 */
package com.mivaro.smarthome.view.spinner;

import android.content.Context;

/**
 * 自定义实体对应的适配器
 * 
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {
	
	public CustemSpinerAdapter(Context context) {
        super(context);
    }

}
