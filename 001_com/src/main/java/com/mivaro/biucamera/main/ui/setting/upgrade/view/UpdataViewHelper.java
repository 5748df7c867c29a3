/*
 * Swaps the content of one upgrade container between five screens: new-version info, update
 * needed, loading, error and success. Each get*View call clears the container and inflates its own
 * layout into it, so only the latest screen is shown. The loading screen starts an endless clock
 * rotation held in mClockViewAnimator, which stopAnimView cancels. Callers pass their own click
 * listeners for the update, retry and finish buttons.
 */
package com.mivaro.biucamera.main.ui.setting.upgrade.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.ui.bean.OtaResponse;
import com.mivaro.biucamera.main.view.ClockView;

public class UpdataViewHelper {

    private Context mContext;
    private ViewGroup mUpdataContainer;
    /**
     * Set only by getLoadingVersionView; startAnimView and stopAnimView do nothing while it is
     * null.
     */
    private ClockView mClockView;
    private ObjectAnimator mClockViewAnimator;

    public UpdataViewHelper(Context context,ViewGroup updataContainer){
        mContext=context;
        mUpdataContainer=updataContainer;
    }
    public void getNewVersionView(OtaResponse data) {
         getLayoutInflaterView(R.layout.biucamera_merge_update_info);
    }

    public void getNeedUpdataView(OtaResponse data,final View.OnClickListener clickListener) {
        // Any exception while filling the screen, such as a null response body, is printed and
        // swallowed, and the inflated layout keeps whatever text was already set.
        try {
            View view=getLayoutInflaterView(R.layout.biucamera_merge_update_need);

            TextView tvUpdateContent = (TextView) view.findViewById(R.id.biucamera_tv_upgrade_content_text);
            TextView tvUpdateVersion = (TextView) view.findViewById(R.id.biucamera_tv_upgrade_now_version);
            tvUpdateVersion.setText("最新版本：V" + data.getResponseData().getOtaVersion());
            View layoutNowUpdate = view.findViewById(R.id.biucamera_ll_now_updata);
            layoutNowUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view);
                }
            });
            tvUpdateContent.setText(data.getResponseData().getOtaFileDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始升级，显示加载视图
     */

    public void getLoadingVersionView() {
        View view = getLayoutInflaterView(R.layout.biucamera_merge_update_loading);
        mClockView = (ClockView) view.findViewById(R.id.now_update_clockview);
        // Rotation starts as soon as the clock is found; it repeats forever until stopAnimView is
        // called.
        startAnimView();
    }
    /**
     * 设备错误升级或更新，显示重试视图
     */

    public void getErrorUpdataView(final View.OnClickListener click) {
        View view=getLayoutInflaterView(R.layout.biucamera_merge_update_error);
        View tvRetry = view.findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
            }
        });

    }

    /**
     * @param click   点击完成，干掉升级界面
     */
    public void getSuccessUpdataView(final View.OnClickListener click) {
        View view=getLayoutInflaterView(R.layout.biucamera_merge_update_success);
        View downloadTextViiew = view. findViewById(R.id.now_upgrade_textview);
        downloadTextViiew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
            }
        });
    }

    /**
     * @return 获取可以填充的视图
     */
    private View getLayoutInflaterView(int layoutId) {
        // Clearing first makes each screen replace the previous one instead of stacking under it.
        mUpdataContainer.removeAllViews();
        // With attachToRoot true, inflate returns the container rather than the layout's root.
        // Callers' findViewById therefore searches the whole container, which now holds only the
        // new layout.
        return LayoutInflater.from(mContext).inflate(layoutId, mUpdataContainer, true);
    }



    /**
     * 开启动画
     */
    public void startAnimView() {
        if (mClockView != null) {
            // A single target value animates from the view's current rotation to 360 degrees. With
            // the linear interpolator, restart mode and 6000 ms duration, this is one steady turn
            // every six seconds, repeated without end.
            mClockViewAnimator = ObjectAnimator.ofFloat(mClockView,
                    "rotation", 360f);
            mClockViewAnimator.setInterpolator(new LinearInterpolator());
            mClockViewAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mClockViewAnimator
                    .setRepeatCount(ObjectAnimator.INFINITE);
            mClockViewAnimator.setDuration(6000);
            if (!mClockViewAnimator.isRunning())
                mClockViewAnimator.start();
        }
    }

    /**
     * 取消动画
     */
    public void stopAnimView() {
        if (mClockView != null && mClockViewAnimator != null) {
            // Dropping the reference after cancelling lets a later startAnimView build a fresh
            // animator.
            mClockViewAnimator.cancel();
            mClockViewAnimator = null;
        }
    }
}
