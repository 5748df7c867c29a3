/*
 * Color resource IDs as int constants, equal to the base package's values.
 */
package com.huawei.android.hms.openid;

public final class R$color {
    public static final int emui_color_gray_1 = 2131100006;
    public static final int emui_color_gray_10 = 2131100007;
    public static final int emui_color_gray_7 = 2131100008;
}
