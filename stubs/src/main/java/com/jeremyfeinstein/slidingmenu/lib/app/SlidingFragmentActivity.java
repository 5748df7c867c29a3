// Stand-in for SlidingMenu 1.3 (com.jeremyfeinstein.slidingmenu, not served):
// SlidingFragmentActivity, a FragmentActivity whose content view sits in a SlidingMenu over the
// view given to setBehindContentView. The app's copy of the library also gave it the toast, progress
// dialog and sign-in calls that the older device list (ui/fragment/MyDevicesFragment) makes on it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu mSlidingMenu;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingMenu.setContent(view);
        if (mSlidingMenu.getParent() == null) {
            super.setContentView(mSlidingMenu, params);
        }
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void displayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void displayProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Opens the app's sign-in screen; toWhere says where to go on after it. */
    public void toLoginActivity(int toWhere) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.mivaro.base.login.ui.activity.LoginManageActivity");
        intent.putExtra("toWhere", toWhere);
        startActivity(intent);
    }
}
