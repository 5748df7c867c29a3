/*
 * Runs playback as a bound service that owns one PlayerPresenter, hands it to bound clients
 * through LocalBinder, and keeps a foreground notification with a play/pause button.
 * onStartCommand registers the two receivers. startForRound builds the notification. A tap on the
 * notification button sends a broadcast that PlayStateChangeReceiver turns into a presenter call,
 * and the receiver then rebuilds the notification from the presenter's current channel. A wired
 * headset unplug pauses the player and posts a PlayStateChangeEvent. onDestroy unregisters
 * whichever receivers were registered and drops the foreground notification.
 */
package com.mivaro.musicplayer.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.activity.PlayerActivityNew;
import com.mivaro.musicplayer.eventbusmodel.PlayStateChangeEvent;
import com.mivaro.musicplayer.model.SuningChannelProgram;
import com.mivaro.musicplayer.mvpmodel.QTFMPlayerModelImpl;
import com.mivaro.musicplayer.presenter.PlayerPresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class MyPlayerServiceNew extends Service {
    private LocalBinder localBinder = new LocalBinder();
    /**
     * Created with the service and never replaced, so bound clients, the notification receiver and
     * attached views all act on this one presenter.
     */
    PlayerPresenter mPlayerPresenter = new PlayerPresenter();
    private HeadSetReceiver headsetPlugReceiver;
    private PlayStateChangeReceiver playStateChangeReceiver;
    public PlayerPresenter getPlayerPresenter(){
        return mPlayerPresenter;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run once per startService call, and the null checks inside the
        // register methods keep each receiver registered only once. A service that is only bound
        // never reaches this, so it has no receivers.
        registerHeadsetPlugReceiver();
        registerPlayStateChangeReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Public entry point for bound clients to show or refresh the foreground notification for a
     * program. A null program shows a fixed fallback label.
     */
    public void startForRound(SuningChannelProgram program) {
        startMyForegroundService(program);
    }

    /**
     * Returns the service object itself, so callers must run in the same process to use the
     * binder.
     */
    public class LocalBinder extends Binder{
        public MyPlayerServiceNew getService(){
            return MyPlayerServiceNew.this;
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    /**
     * Static, so it outlives a single service instance. onDestroy treats a non-null value as a
     * sign that startForeground was called.
     */
    public static Notification notification;
    static String PALYER_TAG;

    //开启前台自定义任务栏
    private void startMyForegroundService(SuningChannelProgram program) {
        //设置标题
        String label = (null != program) ? program.getTitle() : "未知";
        PALYER_TAG = "com.mivaro.smarthome";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //使用代码创建一个远程布局对象
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.music_player_notification_control);
        //设置标题颜色
        remoteViews.setTextColor(R.id.title_tv, getBaseContext().getResources().getColor(R.color.color_333333));
        //设置标题
        remoteViews.setTextViewText(R.id.title_tv, StringUtil.getNotNullStr("正在播放："));
        //设置内容颜色
        remoteViews.setTextColor(R.id.content_tv, getBaseContext().getResources().getColor(R.color.color_333333));
        //设置内容
        remoteViews.setTextViewText(R.id.content_tv, StringUtil.getNotNullStr(label));
        //设置图标
        remoteViews.setImageViewResource(R.id.iv_pic, R.drawable.icon_notify);
        Intent intent;
        String action;
        // The icon shows what a tap will do. While playing it shows pause and sends PAUSE_ACTION,
        // otherwise it shows play and sends PLAY_ACTION. The receiver calls playOrPause for both,
        // so either one toggles.
        if (QTFMPlayerModelImpl.isPlaying()) {
            remoteViews.setImageViewResource(R.id.play_pause_tv, R.drawable.icon_notify_pause);
            action = PlayStatusChangeAction.PAUSE_ACTION;
        } else {
            remoteViews.setImageViewResource(R.id.play_pause_tv, R.drawable.icon_notify_play);
            action = PlayStatusChangeAction.PLAY_ACTION;
        }
        // An implicit intent that carries only the action, so it reaches the dynamically
        // registered PlayStateChangeReceiver through its action filter.
        intent = new Intent();
        intent.setAction(action);
        //点击播放/暂停按钮时发送广播,切换播放状态
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);
        /**  RemoteViews采用setOnClickPendingIntent BIND一个PendingIntent到某个按钮上,
         *  当该按钮被点击时会发送相应的广播,由PlayStateChangeReceiver接收 */
        remoteViews.setOnClickPendingIntent(R.id.play_pause_tv, buttonPendingIntent);
        //设置自定义通知栏被点击时,被跳转的目标Activity
        Intent playerIntent = new Intent(this, PlayerActivityNew.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, playerIntent, 0);
        builder.setContent(remoteViews).setSmallIcon(R.drawable.icon_notify)
                .setContentIntent(pendingIntent);
        // Plain assignment replaces every flag the builder set. FLAG_NO_CLEAR stops a clear-all
        // from removing the ongoing notification.
        notification = builder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        //开启前台服务
        startForeground(1, notification);
    }
    /**
     * Forwards to the presenter, so the view given here is the one the presenter reports to.
     */
    public void attachView(IBaseView baseView){
        mPlayerPresenter.attachView(baseView);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered, which is the case when only binding occurred.
        if (null != headsetPlugReceiver) {
            unregisterReceiver(headsetPlugReceiver);
        }
        if (null != playStateChangeReceiver) {
            unregisterReceiver(playStateChangeReceiver);
        }
        if (null != notification) {
            stopForeground(true);
        }
    }

    private void registerHeadsetPlugReceiver() {
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadSetReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetPlugReceiver, intentFilter);
        }
    }

    private void registerPlayStateChangeReceiver() {
        if (playStateChangeReceiver == null) {
            playStateChangeReceiver = new PlayStateChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // NEXT_ACTION is accepted as well, although the notification built here only sends
            // PLAY_ACTION or PAUSE_ACTION.
            intentFilter.addAction(PlayStatusChangeAction.PLAY_ACTION);
            intentFilter.addAction(PlayStatusChangeAction.PAUSE_ACTION);
            intentFilter.addAction(PlayStatusChangeAction.NEXT_ACTION);
            registerReceiver(playStateChangeReceiver, intentFilter);
        }
    }

    public class PlayStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case PlayStatusChangeAction.PLAY_ACTION:
                    mPlayerPresenter.playOrPause();
                    break;
                case PlayStatusChangeAction.PAUSE_ACTION:
                    mPlayerPresenter.playOrPause();
                    break;
                case PlayStatusChangeAction.NEXT_ACTION:
                    mPlayerPresenter.next();
                    break;
            }
            // Rebuilds the notification after every action so the icon and label match the new
            // state. A null channel from the presenter gives the fallback label.
            startMyForegroundService(mPlayerPresenter.getChannel());
        }
    }

    public class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A state value of 0 means unplugged. Pause only when a player exists, and post
                // the event so views update their play state. The sticky broadcast delivered at
                // registration only tells the current state, so it pauses nothing.
                if (intent.hasExtra("state") && !isInitialStickyBroadcast()) {
                    // hasExtra was already checked, so the default 0 is never used here. Only an
                    // explicit state of 0 counts as unplugged.
                    if (intent.getIntExtra("state", 0) == 0) {
                        LogX.e("MyPlayerService","耳机断开 需要暂停播放");
                        if (null != QTFMPlayerModelImpl.getQTPlayer()) {
                            QTFMPlayerModelImpl.getQTPlayer().pause();
                            EventBus.getDefault().post(new PlayStateChangeEvent(false));
                        }
                    }
                }
            }
        }
    }
}
