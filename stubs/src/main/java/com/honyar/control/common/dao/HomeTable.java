// Stand-in for the Honyar control library (vendor jar, not served): the current home, in SharedPreferences.
package com.honyar.control.common.dao;

import android.content.Context;

public class HomeTable {
    private final Context context;

    public HomeTable(Context context) {
        this.context = context;
    }

    public long getHomeId() {
        return context.getSharedPreferences("hy_config", Context.MODE_PRIVATE).getLong("home_id", 0);
    }
}
