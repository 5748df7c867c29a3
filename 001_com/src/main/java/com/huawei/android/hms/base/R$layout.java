/*
 * Holds the Android layout resource ID named activity_endisable_service.
 */
package com.huawei.android.hms.base;

public final class R$layout {
    public static final int activity_endisable_service = 2131492955;
}
