/*
 * Plays channel programs through a started-and-bound MyPlayerServiceNew that owns the
 * PlayerPresenter. onCreate starts and binds the service, and all later setup waits for
 * onServiceConnected. There the activity takes the service's presenter, attaches itself as the
 * presenter's view, finds the views, passes the launch extras to the presenter and wires the
 * controls. The presenter then pushes playback state, position, duration, channel, program and
 * loop mode to showView as integer codes. Most controls check AppInfo.hasNet before forwarding to
 * the presenter. onDestroy detaches the presenter listener and unbinds, while the started service
 * keeps running.
 */
package com.mivaro.musicplayer.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.model.SuningChannelProgram;
import com.mivaro.musicplayer.presenter.PlayerPresenter;
import com.mivaro.musicplayer.service.MyPlayerServiceNew;
import com.mivaro.smarthome.commonlib.AppInfo;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 播放界面
 */

public class PlayerActivityNew extends SnBaseActivity {
    // the base class's presenter, typed (the base keeps it as a plain BasePresenter)
    PlayerPresenter basePresenter;

    private ImageView btn_left;
    private ImageView btnplay;
    private ImageView btnpre;
    private ImageView btnnext;
    private TextView tvduration;
    private TextView tvprogress;
    private SeekBar seekbar;
    private TextView tvprogramindex;
    private TextView tvstate;
    private ImageView btn_loop_mode;
    private ImageView btn_list;
    private ImageView bg_iv;
    private ImageView center_iv;
    private ImageView loading_iv;
    private TextView tv_last_time;

    /**
     * Set in onServiceConnected; showView code 0 calls into it.
     */
    MyPlayerServiceNew mService = null;

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((MyPlayerServiceNew.LocalBinder) service).getService();
            // Fills both the base-class field and this class's typed field. createPresenter
            // returns null, so until this line the base class has no presenter.
            PlayerActivityNew.super.basePresenter = basePresenter = mService.getPlayerPresenter();
            //service中presenter绑定当前activity
            mService.attachView(PlayerActivityNew.this);

            // Views are found only after the service connects, so all view fields stay null until
            // then. The null check in onDestroy covers an activity closed before connection.
            initView();

            // initView comes first because the presenter writes into these views through showView
            // once it starts working.
            initData();

            setListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Packs four ints under the keys that initData reads back. Callers that omit one get -1 there.
     */
    public static void gotoActivity(Context context, int id, int offset, int clickPosition, int channel_id) {
        Intent intent = new Intent(context, PlayerActivityNew.class);
        intent.putExtra("playId", id);
        intent.putExtra("offset", offset);
        intent.putExtra("clickPage", clickPosition);
        intent.putExtra("channelId", channel_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //开启服务
        Intent services = new Intent(this, MyPlayerServiceNew.class);
        // The service is started as well as bound, so unbinding in onDestroy does not stop it.
        startService(services);
        bindService(services, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void initData() {
        // Any missing extra reaches initQTFM as -1.
        int offset = getIntent().getIntExtra("offset", -1);
        int clickPage = getIntent().getIntExtra("clickPage", -1);
        int channelId = getIntent().getIntExtra("channelId", -1);
        int playId = getIntent().getIntExtra("playId", -1);

        basePresenter.initQTFM(offset, clickPage, channelId, playId);
    }

    private void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The play, previous, next, loop-mode and list buttons share this guard. With no
                // network they only show a toast and send nothing to the presenter.
                if (!AppInfo.hasNet) {
                    Toast.makeText(getActivity(), "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }

                basePresenter.playOrPause();
            }
        });

        btnpre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppInfo.hasNet) {
                    Toast.makeText(getActivity(), "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }

                basePresenter.pre();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppInfo.hasNet) {
                    Toast.makeText(getActivity(), "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }

                basePresenter.next();
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress changes while dragging are ignored. The presenter hears only the start of a
            // drag and the final position.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                basePresenter.beginSeeking();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is ended first, then the released position is sent, in the units that
                // code 2 set as the bar's maximum.
                basePresenter.stopSeeking();
                basePresenter.setProgress(seekBar.getProgress());
            }
        });

        btn_loop_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppInfo.hasNet) {
                    Toast.makeText(getActivity(), "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }

                basePresenter.changeLoopModel();
            }
        });

        btn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppInfo.hasNet) {
                    Toast.makeText(getActivity(), "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The popup is anchored to the list button.
                basePresenter.showPop(btn_list);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_player_activity_player;
    }

    private void initView() {
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btnnext = (ImageView) findViewById(R.id.btn_next);
        btnplay = (ImageView) findViewById(R.id.btn_play);
        btnpre = (ImageView) findViewById(R.id.btn_pre);
        tvduration = (TextView) findViewById(R.id.tv_duration);
        tvprogress = (TextView) findViewById(R.id.tv_progress);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        tvprogramindex = (TextView) findViewById(R.id.tv_program_index);

        tvprogramindex.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvprogramindex.setSingleLine(true); // 必须单行显示
        // Selection is what makes a single-line MARQUEE TextView scroll. A repeat limit of -1
        // makes it scroll forever.
        tvprogramindex.setSelected(true);
        tvprogramindex.setFocusable(true);
        tvprogramindex.setFocusableInTouchMode(true);
        tvprogramindex.setMarqueeRepeatLimit(-1);

        tvstate = (TextView) findViewById(R.id.tv_state);
        btn_loop_mode = (ImageView) findViewById(R.id.btn_loop_model);
        btn_list = (ImageView) findViewById(R.id.btn_list);
        bg_iv = (ImageView) findViewById(R.id.bg_iv);
        center_iv = (ImageView) findViewById(R.id.center_iv);
        loading_iv = (ImageView) findViewById(R.id.loading_iv);
        // The loading ring starts fully transparent while its rotation runs. getStateTxtShow
        // receives this view together with the play button on every state update.
        loading_iv.setImageAlpha(0);
        tv_last_time = (TextView) findViewById(R.id.tv_last_time);

        Animation circle_loading = AnimationUtils.loadAnimation(getActivity(), R.anim.circle_loading);
        loading_iv.startAnimation(circle_loading);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loading_iv != null) {
            loading_iv.clearAnimation();
        }

        if (basePresenter != null) {
            // The presenter lives in the service, so this activity's listener is removed before
            // unbinding.
            basePresenter.removeListener();
        }

        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
    }

    @Override
    public void showView(final int code, final Object data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All cases cast data to the type they expect. A wrong type throws
                // ClassCastException on the UI thread.
                switch (code) {
                    case 0:
                        // Code 0 is a playback-state change. The presenter turns it into the
                        // label, and the service is then given the current channel.
                        int state = (int) data;

                        tvstate.setText("状态：" + basePresenter.getStateTxtShow(state, loading_iv, btnplay));

                        mService.startForRound(basePresenter.getChannel());

                        break;
                    case 1:
                        // Code 1 is the play position. It is shown on the seek bar and, formatted
                        // by the presenter, as text.
                        int position = (int) data;
                        seekbar.setProgress(position);
                        tvprogress.setText(basePresenter.getTimeStr(position, tvprogress));
                        break;
                    case 2:
                        // Code 2 sets the bar's maximum, so later positions from code 1 are read
                        // against this duration.
                        int duration = (int) data;
                        seekbar.setMax(duration);
                        tvduration.setText(basePresenter.getTimeStr(duration, tvduration));
                        break;

                    case 3:

                        // Code 3 resets the progress display: the bar goes to 0, and both time
                        // labels are set from 0.
                        tvprogress.setText("状态：");
                        seekbar.setProgress(0);
                        tvprogress.setText(basePresenter.getTimeStr(0, tvprogress));
                        tvduration.setText(basePresenter.getTimeStr(0, tvduration));

                        break;

                    case 6:
                        // Codes 6 and 7 ignore a null payload.
                        if (data == null) return;

                        SuningChannel channel = (SuningChannel) data;

                        showChannel(channel);

                        break;
                    case 7:
                        if (data == null) return;

                        SuningChannelProgram channelProgram = (SuningChannelProgram) data;

                        showChannelProgram(channelProgram);

                        break;

                    case 8:
                        // 循环模式改变时更新图标
                        int loopModel = (int) data;

                        // 1, 0 and -2 choose the single, round and random icons. Any other value
                        // leaves the current icon unchanged.
                        switch (loopModel) {

                            case 1:
                                btn_loop_mode.setImageResource(R.drawable.player_loop_mode_single);
                                break;
                            case 0:
                                btn_loop_mode.setImageResource(R.drawable.player_loop_mode_round);
                                break;
                            case -2:
                                btn_loop_mode.setImageResource(R.drawable.player_loop_mode_random);
                                break;
                        }

                        break;
                }
            }
        });
    }

    private void showChannelProgram(SuningChannelProgram program) {
        tvprogramindex.setText(StringUtil.getNotNullStr(program.getTitle()));
        // The marquee settings are applied again after each new title, matching initView.
        tvprogramindex.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvprogramindex.setSingleLine(true); // 必须单行显示
        tvprogramindex.setSelected(true);
        tvprogramindex.setFocusable(true);
        tvprogramindex.setMarqueeRepeatLimit(-1);
        tvprogramindex.setFocusableInTouchMode(true);
    }

    private void showChannel(SuningChannel channel) {
        tv_last_time.setText(StringUtil.getNotNullStr(channel.getUpdateTime()));

        // channel.getThumbs() must be non-null. The large thumb becomes the circular center image,
        // and the small thumb becomes the background blurred with radius 25.
        ImageLoaderUtil.getInstance().displayCircleImage(this, -1, channel.getThumbs().getLargeThumb(), center_iv);
        ImageLoaderUtil.getInstance().displayBlurImage(this, -1, channel.getThumbs().getSmallThumb(), bg_iv, 25.0F);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public PlayerPresenter createPresenter() {
        // Returns null because the presenter comes from the service in onServiceConnected, not
        // from the base class.
        return null;
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean hasNet) {
        super.netStateChange(hasNet);

        // Only the loss of the network is reported here; regaining it adds nothing beyond the base
        // class.
        if (!hasNet) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
