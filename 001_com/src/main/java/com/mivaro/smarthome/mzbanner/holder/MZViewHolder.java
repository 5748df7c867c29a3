/*
 * Banner item contract: createView builds the page view, and onBind later fills it with one
 * position's data.
 */
package com.mivaro.smarthome.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * description 适配器中的ViewHolder接口
 */

public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);

}
