/*
 * A notice tab that slides horizontally between a resting offset and a fully shown position, with
 * an image, a message and a close button. Its own translationX right after inflation is kept as
 * the resting offset, and taps toggle between the two positions using two animators that are built
 * once and reused. A tap while the tab is fully shown also opens the link in a web view when one
 * is set. setNoticeData supplies the id that keys a stored closed flag; the close button writes
 * that flag and getCloseStatus reads it. OnShowListener is told about each slide in or out and
 * about a close.
 */
package com.mivaro.base.hometabmodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * 悬浮窗
 */
public class FloatingNoticeView extends FrameLayout {

    private Context mContext;

    private ImageView mNoticeImage;
    private TextView mNoticeMessage;
    private ImageView mNoticeClose;
    private float mSourceX;
    /**
     * The stored key is this prefix followed by mId, so a notice with id abc uses the prefix plus
     * abc. If the id was never set, the text "null" is appended instead.
     */
    public static String HOMEPAGE_FLOATING_NOTICE_ISCLOSED_KEY = "homepage_floatingnotice_isclosed_";
    /**
     * Slide duration in milliseconds, used for both directions.
     */
    private static final int DURATION = 300;
    private ValueAnimator mValueAnimatorIn;
    private ValueAnimator mValueAnimatorOut;
    private OnShowListener mOnShowListener;
    private String mLinkUrl;
    private String mId;

    public FloatingNoticeView(@NonNull Context context) {
        super(context);
        initWithContext(context, null);
    }

    public FloatingNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context, attrs);
    }

    public FloatingNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context, attrs);
    }

    public FloatingNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWithContext(context, attrs);
    }

    private void initWithContext(Context context, AttributeSet attrs) {

        mContext = context;

        LayoutInflater lay = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewRoot = lay.inflate(R.layout.hometabmodule_floating_notice_layout, this);

        // inflate with this view as the root attaches the layout and returns this view, so this
        // reads the view's own translationX, including any value set in XML. That value becomes
        // the resting offset.
        mSourceX = viewRoot.getTranslationX();
        mNoticeImage = (ImageView) findViewById(R.id.notice_image);
        mNoticeMessage = (TextView) findViewById(R.id.notice_message);
        mNoticeClose = (ImageView) findViewById(R.id.notice_close);

        setListener();

    }

    /**
     * 点击浮标的行为统计
     */
    private void linkFloatButtonBehavior() {
        StaticUtils.click("000100010002", "", "");
    }

    /**
     * 保存悬浮窗的关闭状态
     *
     */
    private void saveCloseStatus() {
        ApplicationUtils.getInstance().savePreferencesBoolean(HOMEPAGE_FLOATING_NOTICE_ISCLOSED_KEY + mId, true);
    }

    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact 0 counts as fully shown. Any other value, including a position
                // partway through an animation, is treated as hidden and slides the tab in.
                if (getTranslationX() == 0) {
                    dismissNoticeMessage();
                    if (mOnShowListener != null) {
                        mOnShowListener.onDismiss();
                    }
                    if (!TextUtils.isEmpty(mLinkUrl)) {
                        ModuleManager.goToWebviewCommonActivity(mContext, mLinkUrl, true);
                        linkFloatButtonBehavior();
                    }
                } else {
                    showNoticeMessage();
                    if (mOnShowListener != null) {
                        mOnShowListener.onShow();
                    }

                }
            }
        });

        mNoticeClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the view outright. The closed flag is saved only when a listener is set,
                // so without a listener nothing is stored and getCloseStatus keeps returning
                // false.
                setVisibility(GONE);
                if (mOnShowListener != null) {
                    saveCloseStatus();
                    mOnShowListener.onDismiss();
                }
            }
        });
    }

    private void showNoticeMessage() {

        if (mValueAnimatorIn == null) {
            // Created on first use with endpoints fixed from mSourceX; each later start() replays
            // the slide from mSourceX to 0.
            mValueAnimatorIn = ValueAnimator.ofFloat(mSourceX, 0);
            mValueAnimatorIn.setDuration(DURATION);
            mValueAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float x = (float) valueAnimator.getAnimatedValue();
                    setTranslationX(x);
                }
            });
        }

        mValueAnimatorIn.start();

    }

    public void dismissNoticeMessage(){

        if (mValueAnimatorOut == null) {
            // Uses the same lazy pattern in reverse, from 0 to mSourceX. When called directly it
            // does not notify the listener.
            mValueAnimatorOut = ValueAnimator.ofFloat(0, mSourceX);
            mValueAnimatorOut.setDuration(DURATION);
            mValueAnimatorOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float x = (float) valueAnimator.getAnimatedValue();
                    setTranslationX(x);
                }
            });
        }

        mValueAnimatorOut.start();
    }

    /**
     * 返回悬浮窗的关闭状态
     *
     * @return
     */
    public boolean getCloseStatus() {
        // Defaults to false. Call it after setNoticeData so that mId matches the id used when the
        // flag was saved.
        return ApplicationUtils.getInstance().readPreferencesBoolean(HOMEPAGE_FLOATING_NOTICE_ISCLOSED_KEY + mId, false);
    }

    public void setNoticeData(String id, String message, String imageUrl, String linkUrl) {
        // The id and link are kept for later: the id for the closed-flag key and the link for taps
        // while the tab is fully shown.
        mId = id;
        mLinkUrl = linkUrl;
        mNoticeMessage.setText(message);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.default_load_image,
                imageUrl, mNoticeImage);
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public interface OnShowListener {
        void onShow();

        void onDismiss();
    }
}
