/*
 * View ID constant, with the same value as in the base package.
 */
package com.huawei.android.hms.push;

public final class R$id {
    public static final int enable_service_text = 2131297371;
}
