/*
 * A RecyclerView subclass that adds no behavior yet and offers only the XML inflation constructor.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 影视筛选条件列表
 */
public class SnTvRecyclerView extends RecyclerView {

    public SnTvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
