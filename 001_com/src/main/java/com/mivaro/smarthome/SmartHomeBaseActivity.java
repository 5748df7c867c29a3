package com.mivaro.smarthome;

import android.content.Context;
import android.content.Intent;

import com.mivaro.base.login.ui.activity.LoginManageActivity;

/**
 * The base of the app's plain (non-MVP) screens: the dialog manager, the no-data and no-network
 * views, the title bar helpers, toasts, swipe-back, getActivity and the permission checks and
 * requests of SnBaseActivity, which its subclasses call; as a MyBaseActivity it reloads the app when
 * it was killed, and the tabs' fragments take it as their host.
 */
public class SmartHomeBaseActivity extends MyBaseActivity {

    /** The screen itself, which the older screens read as their context. */
    public Context context = this;

    /** Opens the sign-in screen; toWhere says where to go on after it, as AfterServiceActivity hands it. */
    public void toLoginActivity(int toWhere) {
        toLoginActivity(toWhere, null);
    }

    /** The same, with the page (an after-sales query URL) to open after signing in. */
    public void toLoginActivity(int toWhere, String url) {
        Intent intent = new Intent(this, LoginManageActivity.class);
        intent.putExtra("toWhere", toWhere);
        if (url != null) {
            intent.putExtra("query_as_order_url", url);
        }
        startActivity(intent);
    }
}
