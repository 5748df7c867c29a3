/*
 * Requests a temporary lock password through PuretownIntentService, turns the reply into a
 * password and an absolute expiry time for the view, and repeats the request on a fixed schedule.
 * It also copies the share message to the clipboard or sends it as text to WeChat. The calls run
 * from getTempPassword to a TempPasswordEvent that the view passes into receiveTempPassword. That
 * method shows the data and, on the first success, schedules getTempPassword every 180 seconds.
 * shunDown stops the schedule and resets the static counter.
 */
package com.smarthome.puretownlock.password;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.smarthome.puretownlock.event.TempPasswordEvent;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.share.ShareUtil;

import java.math.BigInteger;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TempPasswordPresenter<T extends IBaseView> extends BasePresenter<T> {
    /**
     * Static, so it is shared by every presenter instance; it records whether the refresh has been
     * scheduled and is reset only by shunDown.
     */
    private static int count = 0;
    /**
     * Seconds left, parsed from the event; also used as the first delay of the schedule.
     */
    private int time;
    public ScheduledExecutorService scheduledExecutorService;

    public interface UICode {
        int SHOW_PASSWORD = 0x0000003;
        int SHOW_TIME = 0x0000004;
    }

    /*获取临时密码*/
    public void getTempPassword() {
        if (getActivity() == null) {
            return;
        }
        // A request is sent only when the host activity is a PuretownPwdManagerActivity; from any
        // other host this does nothing.
        if (getActivity() instanceof PuretownPwdManagerActivity) {
            PuretownIntentService.startPuretownService(getContext(), "get_temp_password");
        }
    }

    public void onClickCopyPwd(String str) {
        try {
            if (getContext() == null) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            ClipData cData = ClipData.newPlainText("Label", str);

            cm.setPrimaryClip(cData);
            // The clip is read back, and the toast is shown only if its first item equals the text
            // just set.
            ClipData clipData = cm.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence seq = item.getText();
                if (seq != null && seq.toString().equals(str)) {
                    ToastUtil.showToast(getContext(), "临时密码已复制到剪贴板", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickShareWx(String str) {
        if (getContext() == null) {
            return;
        }
        ShareUtil.getWXApi(getContext());
        ShareUtil.shareTextToWeiXin(getContext(), str, "0");
    }


    public void receiveTempPassword(TempPasswordEvent event) {
        // Only a "SUCCESS" status with both a password and a time left is handled; anything else
        // is ignored.
        if ("SUCCESS".equals(event.getStatus())) {
            String password = event.getPassword();
            String tempTime = event.getLeftTime();
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(tempTime)) {
                return;
            }
            try {
                time = Integer.parseInt(tempTime);
                LogX.d(TAG, "剩余时间：" + time);
                // Expiry is now plus (seconds left + 180) * 1000 ms, formatted as yyyy/MM/dd
                // HH:mm. Example: 600 seconds left gives now + 780000 ms, which is 13 minutes
                // ahead.
                String deadlineTime = PuretownTimeUtils.getStrTime(String.valueOf(BigInteger.valueOf(System.currentTimeMillis())
                        .add(BigInteger.valueOf((time + 180) * 1000))), "yyyy/MM/dd HH:mm");
                tempTime = "到期时间：" + deadlineTime;
                showView(UICode.SHOW_PASSWORD, password);
                showView(UICode.SHOW_TIME, deadlineTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            /*整数表示初始延迟的时间；第二个整数表示间隔的时间；第三个参数表示计时的单位*/
            //只在第一次进入页面时启用定时任务
            if (count == 0) {
                if (scheduledExecutorService == null) {
                    // A single worker thread, so the scheduled getTempPassword calls run one at a
                    // time, off the main thread.
                    scheduledExecutorService = Executors.newScheduledThreadPool(1);
                }
                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                     getTempPassword();
                                                                 }
                                                             }, time, 180L,
                        TimeUnit.SECONDS);
                count++;
            }
        }
    }

    public void shunDown() {
        LogX.d(TAG, "关闭线程池");
        count = 0;
        if (scheduledExecutorService != null) {
            // shutdownNow stops further runs; setting the field to null lets the next first
            // success create a new executor.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }
}
