/*
 * Describes the slidingButtonLayout attribute set: an array of attribute IDs plus a named index
 * for each position.
 */
package com.example.slidingdraglayout;

public final class R$styleable {
    /**
     * Filled once in the static block, with 23 entries in ascending order.
     */
    public static final int[] slidingButtonLayout;
    /**
     * Each index constant must match its entry's position in the array. For example, index 0 holds
     * 2130968635 (R$attr.appCode), index 8 holds 2130969138 (R$attr.imageview_width) and index 22
     * holds 2130969921 (R$attr.textview_textcolor). Reordering the array without renumbering these
     * constants would make lookups by index return the wrong attribute.
     */
    public static final int slidingButtonLayout_appCode = 0;
    public static final int slidingButtonLayout_drag_flag = 1;
    public static final int slidingButtonLayout_imageview_background = 2;
    public static final int slidingButtonLayout_imageview_backgroundColor = 3;
    public static final int slidingButtonLayout_imageview_dragfinish_background = 4;
    public static final int slidingButtonLayout_imageview_dragfinish_background2 = 5;
    public static final int slidingButtonLayout_imageview_dragfinish_backgroundColor = 6;
    public static final int slidingButtonLayout_imageview_slider_guider = 7;
    public static final int slidingButtonLayout_imageview_width = 8;
    public static final int slidingButtonLayout_progessbar_drawable = 9;
    public static final int slidingButtonLayout_slide_guider_enable = 10;
    public static final int slidingButtonLayout_slide_guider_margin_left = 11;
    public static final int slidingButtonLayout_textview_backgroundColor = 12;
    public static final int slidingButtonLayout_textview_backgroundDrawable = 13;
    public static final int slidingButtonLayout_textview_dragfinish_backgroundColor = 14;
    public static final int slidingButtonLayout_textview_dragfinish_backgroundColor2 = 15;
    public static final int slidingButtonLayout_textview_dragfinish_backgroundDrawable = 16;
    public static final int slidingButtonLayout_textview_dragfinish_backgroundDrawable2 = 17;
    public static final int slidingButtonLayout_textview_dragfinish_text = 18;
    public static final int slidingButtonLayout_textview_dragfinish_textcolor = 19;
    public static final int slidingButtonLayout_textview_text = 20;
    public static final int slidingButtonLayout_textview_text_size = 21;
    public static final int slidingButtonLayout_textview_textcolor = 22;



    static {
        // Positions 0 to 22 here line up one-to-one with the slidingButtonLayout_* constants
        // above, so adding an attribute means inserting its ID in ascending order and shifting
        // every later index by one.
        slidingButtonLayout = new int[] {
                2130968635,
                2130968923,
                2130969132,
                2130969133,
                2130969134,
                2130969135,
                2130969136,
                2130969137,
                2130969138,
                2130969510,
                2130969695,
                2130969696,
                2130969911,
                2130969912,
                2130969913,
                2130969914,
                2130969915,
                2130969916,
                2130969917,
                2130969918,
                2130969919,
                2130969920,
                2130969921
        };
    }

    /**
     * Like the other R$ classes, only its static members are used.
     */
    public R$styleable()
    {
    }
}
