/*
 * Holds a dragged control's object and the image shown while dragging it.
 */
package com.mivaro.smarthome.view.draglistview;

import android.widget.ImageView;

public class ItemInfo {
    //存储控件的对象
    public Object obj;
    //存储拖拽过程中显示的ImageView
    public ImageView dragImgView;
}
