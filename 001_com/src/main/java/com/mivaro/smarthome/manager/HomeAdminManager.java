/*
 * Keeps in memory one process-wide flag saying whether the current user administers the home; it
 * starts false and is not persisted.
 */
package com.mivaro.smarthome.manager;

public class HomeAdminManager {
    private HomeAdminManager() {}

    public static HomeAdminManager getInstance() {
        return HomeAdminManagerHolder.instance;
    }

    public static class HomeAdminManagerHolder {
        private static final HomeAdminManager instance = new HomeAdminManager();

        private HomeAdminManagerHolder() {}
    }

    public boolean isHomeAdmin() {
        return homeAdminFlag;
    }

    public void setHomeAdminFlag(boolean homeAdminFlag) {
        this.homeAdminFlag = homeAdminFlag;
    }

    /**
     * 是否是管理员的标号
     */
    private boolean homeAdminFlag;
}
