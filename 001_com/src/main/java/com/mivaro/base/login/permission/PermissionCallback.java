package com.mivaro.base.login.permission;

/** What became of a permission request. */
public interface PermissionCallback {
    /** The request ended with a permission still missing. */
    void onClose();

    /** Every permission asked for is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
