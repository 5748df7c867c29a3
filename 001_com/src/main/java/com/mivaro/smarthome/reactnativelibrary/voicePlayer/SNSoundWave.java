/*
 * Custom view that pairs a play/pause button with an animated wave image for one voice clip. The
 * constructor inflates the layout, looks up both images, then wires the click listener and an
 * SNSoundWaveUtil player; the wiring must come last because it uses the views just found.
 * palyStatus, the button icon and the animation are kept in step: a click toggles all three, and
 * the player's completion callback returns them to idle.
 */
package com.mivaro.smarthome.reactnativelibrary.voicePlayer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.reactnativelibrary.R;

public class SNSoundWave extends LinearLayout implements View.OnClickListener {


    private SNSoundWaveUtil mSNSoundWaveUtil;
    public ImageView voiceImage;
    private ImageView playButtonImage;
    /**
     * True while a clip is requested or playing; onClick reads it to choose between stopping and
     * starting.
     */
    public boolean palyStatus = false;
    private Context mContext;
    private AnimationDrawable mAnimationDrawable;

    public SNSoundWave(Context context) {
        this(context, null);
    }

    public SNSoundWave(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViewConfig();
        initView();
        initData();
    }

    /**
     * 初始化数据信息
     */
    private void initData() {

        playButtonImage.setOnClickListener(this);
        mSNSoundWaveUtil = new SNSoundWaveUtil(mContext);
        // SNSoundWaveUtil calls this at the natural end of playback, and also when the URL is
        // empty or the data source fails, so the button resets in each of those cases.
        mSNSoundWaveUtil.setOnMusicCompletionListener(new SNSoundWaveUtil.OnMusicCompletionListener() {
            @Override
            public void onMusicCompletion() {
                palyStatus = false;
                playButtonImage.setImageResource(R.drawable.sound_play);
                stopAnim();
            }
        });
    }

    /**
     * 加载布局
     */
    private void initViewConfig() {
        LayoutInflater.from(mContext).inflate(R.layout.view_video_layout, this, true);
    }

    private void initView() {
        voiceImage =  findViewById(R.id.sn_wave_view);
        playButtonImage =  findViewById(R.id.playButtonImage);
    }

    public void setVoiceUrl(String url){
        mSNSoundWaveUtil.setMurl(url);
    }

    /**
     * 点击播放按钮 改变播放状态
     */
    @Override
    public void onClick(View view) {

        // Only the play button is registered with this listener, so other ids fall through and do
        // nothing.
        if (view.getId() == R.id.playButtonImage) {
            if (palyStatus) {
                palyStatus = false;
                playButtonImage.setImageResource(R.drawable.sound_play);
                stopAnim();
                mSNSoundWaveUtil.stop();
            } else {
                palyStatus = true;
                playButtonImage.setImageResource(R.drawable.sound_pause);
                startAnim();
                mSNSoundWaveUtil.PlayVoiceUrl();

            }
        }

    }

    /**
     *  开启动画
     */
    public void startAnim() {
        mAnimationDrawable = (AnimationDrawable) voiceImage.getDrawable();
        // Looping keeps the wave moving until stopAnim; the cast requires the sn_wave_view image
        // to hold an AnimationDrawable.
        mAnimationDrawable.setOneShot(false);
        mAnimationDrawable.start();
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        // Null until the first startAnim, so a completion callback that arrives before any
        // animation has started is a no-op.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }
}
