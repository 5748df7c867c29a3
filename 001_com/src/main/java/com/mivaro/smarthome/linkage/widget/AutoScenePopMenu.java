/*
 * Bottom popup offering a manual or automatic choice and reporting it through
 * OnShowDismissListener as HAND (0) or AUTO (1). The constructor inflates the layout and wires the
 * clicks, so showAsDropDown can be called right after construction. Showing calls onShow and then
 * dims the host window about 100 ms later; the dismiss listener restores full opacity when the
 * popup closes. The context must be an Activity, because dimming casts it to one.
 */
package com.mivaro.smarthome.linkage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.linkage.R;

public class AutoScenePopMenu implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private RelativeLayout rl_auto;
    private RelativeLayout rl_hand;
    private View mRootView;
    private View mPopTopView;

    public final static int HAND = 0;//手动
    public final static int AUTO = 1;//自动

    /**
     * 可点击及操作的视图
     */
    public AutoScenePopMenu(Context context) {
        this.context = context;
        initView();
        setListener();
    }

    /**
     * 显示窗体
     */
    public void showAsDropDown(View view) {
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // which then runs the dismiss listener set below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Despite the method name, the popup is placed at the bottom of the window that holds the
        // given view, not under the view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sends closes through dismiss(), including those from the cancel button and
                // outside taps, so the window alpha goes back to 1.0.
                dismiss();
            }
        });

        if (onShowDismissListener != null) {
            onShowDismissListener.onShow();
        }

        /**** 设置背景为半透明 ****/
        final Handler handler = new Handler();
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // The delay together with this check skips the dimming when the popup was closed
                // within those 100 ms.
                if (popupWindow != null && popupWindow.isShowing()) {
                    bgAlpha(0.6f);
                }
            }

        };
        handler.postDelayed(mRunnable, 100);

    }

    /**
     * 消失
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            bgAlpha(1.0f);
        }
    }

    /**
     * 设置背景半透明
     *
     * @param alpha
     */
    private void bgAlpha(float alpha) {
        // This cast throws ClassCastException if the popup was built with a context that is not an
        // Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    private void initView() {
        // 设置布局
        View view = LayoutInflater.from(context).inflate(R.layout.creat_auto_scene_pop_menu, null);
        mRootView = view.findViewById(R.id.root_view);
        mPopTopView = view.findViewById(R.id.poptop_view);
        rl_hand = (RelativeLayout) view.findViewById(R.id.rl_hand);
        rl_auto = (RelativeLayout) view.findViewById(R.id.rl_auto);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        rl_hand.setOnClickListener(this);
        rl_auto.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void setListener() {
        // Taps on the root or top area, outside the two choice rows, close the popup without
        // reporting a choice.
        mRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPopTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the popup without reporting a choice; the dismiss listener still restores
        // the alpha.
        if (id == R.id.tv_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (id == R.id.rl_hand) {
            // The choice is reported before the popup closes; when no listener is registered,
            // tapping a row leaves the popup open.
            if (onShowDismissListener != null) {
                onShowDismissListener.onDismiss(HAND);
                dismiss();
            }
        } else if (id == R.id.rl_auto) {
            if (onShowDismissListener != null) {
                onShowDismissListener.onDismiss(AUTO);
                dismiss();
            }
        }
    }

    // 定义一个接口
    public interface OnShowDismissListener {
        void onDismiss(int type);

        void onShow();
    }

    // 申明成员变量
    private OnShowDismissListener onShowDismissListener;

    // 设置一个方法把监听器暴露
    public void setOnShowDismissListener(OnShowDismissListener listener) {
        // The listener must be set before showAsDropDown for onShow to be called for that show.
        onShowDismissListener = listener;
    }

}
