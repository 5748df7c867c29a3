/*
 * Holds integer attribute resource IDs that code refers to by name. Values such as appCode =
 * 2130968635 also appear as entries in R$styleable.slidingButtonLayout.
 */
package com.example.slidingdraglayout;

public final class R$attr {

    public static final int appCode = 2130968635;
    public static final int drag_flag = 2130968923;
    public static final int imageview_background = 2130969132;
    public static final int imageview_backgroundColor = 2130969133;
    public static final int imageview_dragfinish_background = 2130969134;
    public static final int imageview_dragfinish_background2 = 2130969135;
    public static final int imageview_dragfinish_backgroundColor = 2130969136;
    public static final int imageview_width = 2130969138;
    public static final int progessbar_drawable = 2130969510;
    public static final int textview_backgroundColor = 2130969911;
    public static final int textview_backgroundDrawable = 2130969912;
    public static final int textview_dragfinish_backgroundColor = 2130969913;
    public static final int textview_dragfinish_backgroundColor2 = 2130969914;
    public static final int textview_dragfinish_backgroundDrawable = 2130969915;
    public static final int textview_dragfinish_backgroundDrawable2 = 2130969916;
    public static final int textview_dragfinish_text = 2130969917;
    public static final int textview_dragfinish_textcolor = 2130969918;
    public static final int textview_text = 2130969919;
    public static final int textview_text_size = 2130969920;
    public static final int textview_textcolor = 2130969921;

    /**
     * Only static constants are read from this class, so the public constructor has no work to do.
     */
    public R$attr()
    {
    }
}
