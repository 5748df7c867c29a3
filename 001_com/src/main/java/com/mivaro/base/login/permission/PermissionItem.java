package com.mivaro.base.login.permission;

/** One permission the login screen asks for: its name, the label shown and its icon. */
public class PermissionItem {
    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
        PermissionName = permissionName;
        PermissionIconRes = permissionIconRes;
    }
}
