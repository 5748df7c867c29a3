/*
 * Offers two customer-service prompts for login. callPhoneDialog shows a GenericDialog whose right
 * button places a call at once, and showCannotLoginPop lists two troubleshooting hints in a popup
 * whose second row opens the dialer. Both read the number from the sn_login_customer_service_phone
 * string resource.
 */
package com.mivaro.base.login.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.base.login.R;
import com.mivaro.base.login.ui.view.GenericDialog;
import com.mivaro.base.login.ui.view.pop.LoginPopManager;
import com.mivaro.base.login.ui.view.pop.PopupWindowManager;

import java.util.ArrayList;
import java.util.List;

public class LoginHelperUtils {

    /**
     * 联系客服
     */
    public static void callPhoneDialog(final Context context, String message, String l) {
        // The caller supplies the message and the right button's label l; the left button is
        // always labelled 取消 and only dismisses.
        final GenericDialog dialog = new GenericDialog(context, R.style.sn_login_CommonDialogStyle);
        dialog.setOnListener(new GenericDialog.OnListener() {
            @Override
            public void onLeft() {
                dialog.dismiss();
            }

            @Override
            public void onRight() {
                // ACTION_CALL needs the CALL_PHONE permission; a refusal or a missing handler
                // throws, which is caught and printed, so the tap then does nothing. This button
                // does not call dismiss itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + context.getResources().getString(R.string.sn_login_customer_service_phone)));
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.showView();
        dialog.setContent(message);
        dialog.setRight(l);
        dialog.setLeft("取消");

    }

    /**
     * 提示弹窗
     *
     * @param context    上下文
     * @param parentView 父视图
     */
    public static void showCannotLoginPop(final Context context, View parentView) {
        List<PopupWindowManager.PopListInfo> list = new ArrayList<>();
        String[] showTexts = new String[]{"请确认在手机系统设置中允许APP使用网络服务", "您可以拨打电话联系客服“400 123 4567”"};
        // Row i gets showTexts[i], so the array order decides which row dials.
        for (int i = 0; i < showTexts.length; i++) {
            PopupWindowManager.PopListInfo info = new PopupWindowManager.PopListInfo();
            if (i == 0) {
                info.name = showTexts[0];
            } else if (i == 1) {
                info.name = showTexts[1];
            }
            list.add(info);
        }
        LoginPopManager loginPopManager = new LoginPopManager(context, list,
                new PopupWindowManager.OnItemClicker() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Only row 1 reacts; ACTION_DIAL opens the dialer with the number filled
                        // in, needs no call permission, and is not wrapped in a try.
                        if (position == 1) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getResources().getString(R.string.sn_login_customer_service_phone)));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
        loginPopManager.showPop(parentView);
    }

}
