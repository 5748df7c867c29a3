package com.wellarix.smartpregnancy.service;

import android.app.IntentService;
import android.content.Intent;

import com.wellarix.smartpregnancy.engine.InitUserInfo;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

/**
 * Downloads the signed-in user's picture (kept as "USER_IMAGE" when the account was read) to the card.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserLoginInfo loginInfo = SP_LoginInfo.getLoginInfo(this);
        String url = getSharedPreferences("iamge_url", MODE_PRIVATE).getString("USER_IMAGE", "");
        if (loginInfo.id != null && url != null) {
            InitUserInfo.downLoadUserImage2Local(url, loginInfo.id);
        }
    }
}
