/*
 * String resource IDs as int constants: the base set plus three hms_push entries and the two
 * push_cat entries shared with openid. Every name that also appears in another package carries the
 * same value there.
 */
package com.huawei.android.hms.push;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131821181;
    public static final int hms_bindfaildlg_message = 2131821182;
    public static final int hms_bindfaildlg_title = 2131821183;
    public static final int hms_confirm = 2131821188;
    public static final int hms_is_spoof = 2131821199;
    public static final int hms_push_channel = 2131821200;
    public static final int hms_push_google = 2131821201;
    public static final int hms_push_vmall = 2131821202;
    public static final int hms_spoof_hints = 2131821204;
    public static final int push_cat_body = 2131821698;
    public static final int push_cat_head = 2131821699;
}
