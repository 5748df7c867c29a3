/*
 * Keeps the cruise control views and the list of cruise point numbers for a
 * BiuCameraRealPlayActivity, turns that list into zero-based ids or a display string joined by
 * "、", greys the cruise controls in or out, and shows a dialog that explains cruising. The
 * activity passed to the constructor is the one used for that dialog, and the field is checked
 * before use. The helpers read mCruisePointList and the view fields directly, so those fields must
 * be set before the helpers are called.
 */
package com.mivaro.biucamera.main.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.ui.BiuCameraRealPlayActivity;
import com.mivaro.biucamera.main.view.dialog.BiuCameraCuriseDialog;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:巡航操作
 *
 */
public class BiuCameraCuriseViewUtils {
    public ImageView mIvGoCruise;
    public RelativeLayout mRlCruiseDirection;
    private RelativeLayout mRlBottomCruiseRoot;//底部巡航
    private View mRlBottomCruiseRoot2;//底部巡航
    private ImageButton mIbCruiseOperateTop;//巡航顶部图标
    private ImageButton mIbCruiseOperateBottom;//巡航底部图标
    private ImageButton mIbCruiseOperateLeft;//巡航左图标
    private ImageButton mIbCruiseOperateRight;//巡航右图标
    private TextView mTvCruiseSetEdit;//巡航设置
    private RelativeLayout mCruiseSettingTimeRl;
    private ImageView mCruiseLocationSwitchIv;
    private BiuCameraCuriseDialog mBiuCameraCuriseDialog;
    private RelativeLayout mRlCruiseSet;
    private TextView mCruiseTwoTV;
    private TextView mTvPoints;
    /**
     * Cruise points as one-based numbers: convertToIdsCruise subtracts one from each, and
     * generateCruiseSortText shows them unchanged.
     */
    private List<Integer> mCruisePointList;
    private boolean mCurrentCruiseOrderOpen;
    private BiuCameraRealPlayActivity activity;
    public BiuCameraCuriseViewUtils(BiuCameraRealPlayActivity activity) {
        this.activity=activity;
    }

    /**
     * Returns null, not an empty list, when mCruisePointList is null, and skips null entries. For
     * example [1, 3, 5] becomes [0, 2, 4].
     */
    private ArrayList<Integer> convertToIdsCruise() {
        if (mCruisePointList != null) {
            ArrayList<Integer> result = new ArrayList<>();
            for (Integer num : mCruisePointList) {
                if (num == null) {
                    continue;
                }
                result.add(num - 1);
            }
            return result;
        }
        return null;
    }

    /**
     * 生成巡航顺序
     */
    private String generateCruiseSortText() {
        // Null and empty lists both give "", so callers get no separator-only text.
        if (mCruisePointList == null || mCruisePointList.isEmpty()) {
            return "";
        }
        // Each point is followed by "、". For [1, 2, 3] the builder holds "1、2、3、", and the branch
        // below drops the last character to give "1、2、3". A non-empty list always ends in the
        // separator, so the trim always happens.
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer i : mCruisePointList) {
            stringBuilder.append(i + "、");
        }
        if (stringBuilder.toString().endsWith("、") && stringBuilder.toString().length() > 1) {
            return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        } else {
            return stringBuilder.toString();
        }
    }

    private void operaCurise(View mRlBottomCruiseRoot2) {

    }


    public void initCruiseBarUI(Activity activity, View parentView) {

    }

    private void initSecondCruiseBarUI(Activity activity, View parentView) {

    }

    private void queryCruisePoint( View parentView) {

    }

    public void curiseClick(Activity activity, View parentView) {

    }


    private void setCruiseOrderServices(Activity activity) {

    }


    private void setCuriseViewListener() {

    }

    /**
     * Disabling sets the two containers to 0.6 alpha and turns all six controls off. The four
     * arrow buttons only change their enabled state, never their alpha. Enabling sets every value
     * back to 1.
     */
    private void setCruiseDirectionEnable(boolean enable) {

        if (enable) {
            mRlCruiseDirection.setEnabled(true);
            mRlCruiseDirection.setAlpha(1f);
            mIbCruiseOperateTop.setEnabled(true);
            mIbCruiseOperateBottom.setEnabled(true);
            mIbCruiseOperateRight.setEnabled(true);
            mIbCruiseOperateLeft.setEnabled(true);
            mRlCruiseSet.setEnabled(true);
            mRlCruiseSet.setAlpha(1f);
        } else {
            mRlCruiseDirection.setEnabled(false);
            mRlCruiseDirection.setAlpha(0.6f);
            mIbCruiseOperateTop.setEnabled(false);
            mIbCruiseOperateBottom.setEnabled(false);
            mIbCruiseOperateRight.setEnabled(false);
            mIbCruiseOperateLeft.setEnabled(false);
            mRlCruiseSet.setEnabled(false);
            mRlCruiseSet.setAlpha(0.6f);
        }
    }

    /**
     * 常看位置巡航介绍
     */
    public void showCuriseIntroduce() {
        // Returns early so that no dialog is built on a missing or closing activity.
        if (activity==null||activity.isFinishing()){
            return;
        }
        CommonDialog.showDialogPic(activity,
                "常看位置巡航介绍",
                "设置你要监控的区域,可设置1-6个。例如图示1、2、3，摄像头将按顺序自动旋转循环扫视",
                "",
                R.drawable.wja_curise_introduce,
                "知道了",
                new DialogInterface() {
                    // The "知道了" button callback does nothing more, so pressing it has no effect
                    // beyond what CommonDialog does itself.
                    @Override
                    public void invoke(Object... params) {
                    }
                });
    }

    private void showProgressDialog() {

    }

    private void hideProgressDialog(String value) {

    }

    private void updateCruiseSecondPage(Activity activity) {
    }

    private void deleteCruisePointServices(Activity activity, Integer index) {

    }


    private void setCanEdit() {

    }

    private void useCruisePoint(int index) {

    }

    private void setPreset() {

    }

    private void setCruiseOrder(Activity activity) {

    }

}
