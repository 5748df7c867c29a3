/*
 * String resource IDs as int constants; each value matches the same-named constant in the openid
 * and push packages.
 */
package com.huawei.android.hms.base;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131821181;
    public static final int hms_bindfaildlg_message = 2131821182;
    public static final int hms_bindfaildlg_title = 2131821183;
    public static final int hms_confirm = 2131821188;
    public static final int hms_is_spoof = 2131821199;
    public static final int hms_spoof_hints = 2131821204;
}
