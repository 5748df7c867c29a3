/*
 * Layout resource ID constant, with the same value as in the base package.
 */
package com.huawei.android.hms.openid;

public final class R$layout {
    public static final int activity_endisable_service = 2131492955;
}
