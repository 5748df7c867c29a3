/*
 * Hosts the module's tab fragment under a router path, picking the day or night theme before its
 * layout is inflated. On resume, until a saved flag is set, it checks the overlay,
 * background-start and lock-screen permissions. If any is missing it shows a dialog that leads to
 * the system settings.
 */
package com.mivaro.communicatemodule.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.fragment.CommunicateTabFragment;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.DialogManager;
import com.mivaro.communicatemodule.util.PermissionUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;

@Route(path = "/communicatemodule/activity/CommunicateActivity")
public class CommunicateActivity extends BaseActivity {

    /**
     * Called before setContentView, since a theme set after inflation does not reach views already
     * created.
     */
    private void nightModelCheck() {
        if (NightModeSwitch.getInstance().isInNightMode()) {
            setTheme(R.style.AppHomeNightTheme);
        } else {
            setTheme(R.style.AppHomeTheme);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightModelCheck();
        setContentView(R.layout.communicate_activity);
        setStatusBar(R.color.white);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.fragment, new CommunicateTabFragment());
        fullScreen(this, !NightModeSwitch.getInstance().isInNightMode());
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.e(TAG, "onResume");
        // Once the flag is saved this returns at once, so the checks run only on the first resume
        // that gets past it.
        if (CommunicateManager.getInstance().isAuthorizeBackgroundShow()) {
            return;
        }
        if (!(PermissionUtils.checkOverlay(mContext) && PermissionUtils.isBackgroundStart(mContext)
                && PermissionUtils.isShowLockView(mContext))) {
            DialogManager.showConfirmDialog(this,
                    "“小Biu智家”需要您的锁屏显示、后台弹出界面、显示悬浮窗权限，"
                            + "以便于您能及时接听视频通话",
                    "暂不设置", null, "去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtils.GoToSetting(CommunicateActivity.this);
                        }
                    });
        }
        // Saved whether the dialog was shown, accepted or dismissed, so a user who picks "not now"
        // is not asked again on later resumes.
        CommunicateManager.getInstance().saveAuthorizeBackgroundShow(true);
    }

}
