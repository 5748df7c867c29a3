/*
 * Shows a full-screen bottom popup offering two scene choices and reports which one was tapped.
 * The constructor inflates the layout and wires the clicks, so showAsDropDown can be called right
 * after construction. Showing dims the host window, and any dismissal restores it. Tapping a
 * choice passes HAND or AUTO to the registered listener and closes the popup, while taps on the
 * outer or top area just close it. The Context must be an Activity, since dimming casts it to one.
 */
package com.mivaro.smarthome.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.scenemodule.R;

/**
 * 弹出窗口
 */
public class ScenePopMenu implements OnClickListener {

    private Context context;
    /**
     * 弹出框布局
     */
    private View mRootView, mPopTopView;
    private PopupWindow popupWindow;

    /**
     * Codes passed to OnShowDismissListener.onDismiss to tell which choice was tapped.
     */
    public final static int HAND = 0;
    public final static int AUTO = 1;

    private RelativeLayout rl_hand, rl_auto;

    public ScenePopMenu(Context context) {
        this.context = context;
        initView();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPopTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 弹出框背景透明度
     *
     * @param alpha 透明度
     */
    private void bgAlpha(float alpha) {
        // Lowers the whole host window's alpha rather than adding an overlay: 0.6 while the popup
        // is shown, 1.0 to restore.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * 弹出框去掉
     */
    private void dismiss() {
        // Closing and restoring alpha happen together, so the host window does not stay dimmed
        // after a close through this path.
        if (popupWindow != null) {
            popupWindow.dismiss();
            bgAlpha(1.0F);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.creat_scene_pop_menu, null);
        //弹出框布局
        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);
        rl_hand = (RelativeLayout) view.findViewById(R.id.rl_hand);
        rl_auto = (RelativeLayout) view.findViewById(R.id.rl_auto);
        //view
        popupWindow = new PopupWindow(view, -1, -1);
        // A non-null background drawable lets the popup handle outside touches and the back key
        // for dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        //设置点击监听事件
        rl_hand.setOnClickListener(this);
        rl_auto.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (viewId == R.id.rl_hand) {
            // Without a registered listener, a tap on a choice does nothing and the popup stays
            // open.
            if (null != onShowDismissListener) {
                // The tap is reported through StaticUtils.click with a fixed event id before the
                // listener runs.
                StaticUtils.click("000100070006","","");
                onShowDismissListener.onDismiss(HAND);//手动
                ScenePopMenu.this.dismiss();
            }
        } else if (viewId == R.id.rl_auto) {
            if (null != onShowDismissListener) {
                StaticUtils.click("000100070007","","");
                onShowDismissListener.onDismiss(AUTO);//自动
                ScenePopMenu.this.dismiss();
            }
        }
    }

    private OnShowDismissListener onShowDismissListener;

    public interface OnShowDismissListener {
        void onShow();

        void onDismiss(int position);
    }

    public void setOnShowDismissListener(OnShowDismissListener onShowDismissListener) {
        this.onShowDismissListener = onShowDismissListener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Despite the method name, the popup is placed at the bottom of the anchor's window, not
        // below the anchor.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Outside touches and the back key close the popup without passing through dismiss(), so
        // this listener is what restores full alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                ScenePopMenu.this.dismiss();
            }
        });
        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }
        // Dimming is posted 100 ms later so it follows the popup appearing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ScenePopMenu.this.bgAlpha(0.6F);
            }
        }, 100L);
    }
}
