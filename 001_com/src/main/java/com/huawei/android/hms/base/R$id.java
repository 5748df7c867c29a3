/*
 * Holds the Android view ID for the enable-service text view.
 */
package com.huawei.android.hms.base;

public final class R$id {
    public static final int enable_service_text = 2131297371;
}
