/*
 * Layout resource IDs; the first matches the base package, and the second is added here.
 */
package com.huawei.android.hms.push;

public final class R$layout {
    public static final int activity_endisable_service = 2131492955;
    public static final int hwpush_trans_activity = 2131493499;
}
