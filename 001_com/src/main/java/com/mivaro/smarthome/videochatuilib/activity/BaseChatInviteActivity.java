/*
 * The incoming-call screen: onCreate shows the layout over the lock screen and starts a timer on
 * the main looper. A tap on either button, or the timer firing, reaches a hook that a subclass
 * overrides. The base cancelCall and receiveCall stop the timer, so an override must call super,
 * or the timeout still fires later.
 */
package com.mivaro.smarthome.videochatuilib.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.videochatuilib.R;
import com.mivaro.smarthome.videochatuilib.constant.Constants;
import com.mivaro.smarthome.videochatuilib.utils.VideoChatUIImageLoaderUtil;

/**
 * 视频来电页面基类: the caller's head and name, answer and reject. The reject button runs cancelCall,
 * the answer button receiveCall; an invite nobody answers within Constants.TIMEOUT runs waitTimeout.
 */
public class BaseChatInviteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mHeadView;
    private TextView mNameView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can find and drop exactly the posted timeout.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            waitTimeout();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the invite light the screen and show on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.communicate_activity_chat_invite);
        mHeadView = (ImageView) findViewById(R.id.head_view);
        mNameView = (TextView) findViewById(R.id.name_view);
        findViewById(R.id.invite_reject_view).setOnClickListener(this);
        findViewById(R.id.invite_accept_view).setOnClickListener(this);
        // The wait starts at creation, not when renderViewData fills in the caller.
        mHandler.postDelayed(mTimeout, Constants.TIMEOUT);
    }

    public void renderViewData(String headUrl, String name) {
        // Loads headUrl as a circle into the head view, with the chat head icon given as the
        // default drawable.
        VideoChatUIImageLoaderUtil.getInstance().displayCircleImage(this, R.drawable.communicate_icon_chat_head, headUrl, mHeadView);
        mNameView.setText(name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invite_reject_view) {
            cancelCall();
        } else if (id == R.id.invite_accept_view) {
            receiveCall();
        }
    }

    /** Hook of the reject button; a screen tells the caller and then calls afterCancelCall. */
    public void cancelCall() {
        mHandler.removeCallbacks(mTimeout);
    }

    public void afterCancelCall(boolean callSuccess) {
    }

    /** Hook of the answer button. */
    public void receiveCall() {
        mHandler.removeCallbacks(mTimeout);
    }

    /** Nobody answered in time. */
    public void waitTimeout() {
    }

    @Override
    public void onDestroy() {
        // Dropping the timeout first keeps waitTimeout from running on a destroyed screen.
        mHandler.removeCallbacks(mTimeout);
        super.onDestroy();
    }
}
