/*
 * Binds a camera panel item and ties its playback to the row's visibility. Binding stops early if
 * the item, its device or its manager is missing. Otherwise it runs the base normalViewShow and
 * bottomViewShow, sizes the camera area to 16:9 after layout, and passes the camera's views to the
 * item's WjaCameraManager. The camera card is hidden while the device is offline. When the row
 * leaves the window, the manager is paused.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.minipanel.wjacamera.manager.WjaCameraManager;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.wjacamera.view.LoadingTextView;
import com.galsania.avlib.widget.VideoPlayView;

public class MiniPanelCameraHolder extends BasePanelHolder {
    private static final String TAG = "MiniPanelCameraHolder";

    public MiniPanelCameraHolder(Context context) {
        super(context);
        LogX.easyD(TAG, "MiniPanelCameraHolder");
    }

    @Override
    public void convert(BaseViewHolder helper, MiniPanelItem item) {
        if (item == null) {
            return;
        }
        Device device = item.getDevice();
        if (device == null) {
            return;
        }

        // The manager is later cast to WjaCameraManager, so a camera item must carry that manager
        // type.
        if (item.getManager() == null) {
            return;
        }
        normalViewShow(helper, item);
        bottomViewShow(helper, item);

        View cmRootCv = helper.getView(R.id.hometabmodule_camera_root_cv);
        VideoPlayView videoPlayView = helper.getView(R.id.videoPlayView);
        ImageView convertIv = helper.getView(R.id.convertIv);
        RelativeLayout rlLoadingRoot = helper.getView(R.id.rlLoadingRoot);
        RelativeLayout wjaRlRetry = helper.getView(R.id.wja_rlRetry);
        ImageView playPauseIv = helper.getView(R.id.playPauseIv);
        LoadingTextView loadingTextView = helper.getView(R.id.ltvCoverPercent);

        RelativeLayout cameraRootRl = helper.getView(R.id.cameraRootRl);

        RelativeLayout wjaCloudserviceRl = helper.getView(R.id.wja_cloudservice_rl);
        TextView wjaCloudBuyTv = helper.getView(R.id.wja_cloud_buy_tv);

        // Posted so it runs after layout, when the measured width is known. For example, a 1080 px
        // width gives a height of 1080 × 9 / 16 = 607 px.
        cameraRootRl.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the camera root's parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraRootRl.getLayoutParams();
                params.height = (int) (cameraRootRl.getMeasuredWidth() * (9f / 16f));
                // A width that has not been measured yet gives zero, so a fixed 169 dp height is
                // used instead.
                if (params.height == 0) {
                    params.height = ViewUtils.Dp2Px(169);
                }
                cameraRootRl.setLayoutParams(params);
            }
        });

        // Runs on every bind, so the manager is given the views of whichever holder is currently
        // showing this item.
        WjaCameraManager manager = (WjaCameraManager) item.getManager();
        manager.initView(videoPlayView, convertIv, rlLoadingRoot, wjaRlRetry, playPauseIv, loadingTextView,
                wjaCloudserviceRl, wjaCloudBuyTv, cameraRootRl);

        // Only the camera card is hidden when offline; the base header and bottom views were
        // already drawn above.
        if (!device.isOnline()) {
            cmRootCv.setVisibility(View.GONE);
        } else {
            cmRootCv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder, MiniPanelItem item) {
        LogX.easyD(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, MiniPanelItem item) {
        // Unlike convert, this does not check the item for null, only its manager.
        WjaCameraManager manager = (WjaCameraManager) item.getManager();
        if (manager == null) {
            return;
        }
        manager.onPause();
    }
}
