/*
 * Plays a bundled intro video on a SurfaceView, then leaves for the permission screen or the main
 * tabs. onCreate finds the views, prepares the MediaPlayer synchronously from the asset, and
 * starts playback; the surface callback attaches the display once the surface exists. A skip
 * button is visible from the start, a second button appears when playback completes, and a
 * playback error skips automatically, so all three paths end in skip.
 */
package com.mivaro.smarthome.ui.initial;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.startapp.R;

import java.io.IOException;

public class GuideGifViewActivity extends SmartHomeBaseActivity {


    private View skip_tv;
    private View goto_main_view;

    /**
     * The surface is created asynchronously after layout, so the display can only be set in
     * surfaceCreated, which may come after start has already been called.
     */
    public class MyCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;

    /**
     * Read from the launch intent; when false, skip logs out and clears cookies before leaving.
     */
    private boolean isAutoLoginSuccess;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_guide_main_gif);
        initView();
        initPrepare();
        initOnclick();
    }

    private void initView() {
        isAutoLoginSuccess = getIntent().getBooleanExtra("isAutoLoginSuccess", false);
        player = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        skip_tv = findViewById(com.mivaro.smarthome.R.id.skip_tv);
        goto_main_view = findViewById(R.id.goto_main_view);
        skip_tv.setVisibility(View.VISIBLE);//等不及就可以点击啦。
    }

    private void initPrepare() {
        AssetFileDescriptor fileDescriptor = null;
        try {
            // openFd works only on assets stored uncompressed, and any IOException here leaves the
            // player without a data source.
            fileDescriptor = getResources().getAssets().openFd("guide1.mp4");
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            holder = surfaceView.getHolder();
            holder.addCallback(new MyCallBack());
            surfaceView.setZOrderOnTop(true);
            holder.setFormat(PixelFormat.TRANSLUCENT);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    skip_tv.setVisibility(View.VISIBLE);//等不及就可以点击啦。
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    goto_main_view.setVisibility(View.VISIBLE);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    skip();
                    // Returning false makes MediaPlayer also call the completion listener after
                    // the error.
                    return false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the descriptor on both the success and the error path,
            // after setDataSource has used it.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initOnclick() {
        skip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        goto_main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        if (player != null) {
            player.start();
        }
    }

    private void skip() {
        if (!isAutoLoginSuccess) {
            ApplicationUtils.getInstance().logonOutWithClearCookie();
        }
        //判断是否弹了权限弹窗
        if (!ApplicationUtils.getInstance().readPreferencesBoolean("QUANXIAN_FLAG",
                false) && ApplicationUtils.getInstance().getUserBean() != null) {
            // A logged-in user who has not yet seen the permission prompt (QUANXIAN_FLAG false)
            // goes to the permission screen first; everyone else goes straight to the tabs.
            ModuleManager.gotoPermissionActivity(mContext);
            finish();
        } else {
            //进首页
            Intent intent = new Intent(GuideGifViewActivity.this, SmartHomeTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            try {
                // stop throws IllegalStateException when the player is not in a stoppable state;
                // catching it lets release still run.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }
}
