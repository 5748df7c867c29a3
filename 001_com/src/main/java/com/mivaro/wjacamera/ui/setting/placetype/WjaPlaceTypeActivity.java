/*
 * Shows and changes whether the camera picture is placed normally ("0") or inverted ("3") for the
 * device in the "deviceMac" extra. On create, the page reads the MAC and runs queryCameraInfo; a
 * successful query highlights the option that matches WjaCamera.getCameraPlace(). Tapping an
 * option sends that value through WjaCameraPlaceServices with this activity as the callback.
 * onCameraSetSuccess stores the returned value in WjaCamera and updates the highlight, while
 * onMainServicesFail only shows a toast. A progress dialog covers each request, and each callback
 * hides it.
 */
package com.mivaro.wjacamera.ui.setting.placetype;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.services.bean.QueryCameraInfoResponse;
import com.mivaro.wjacamera.services.live.QueryCameraInfoServices;
import com.mivaro.wjacamera.services.setting.place.WjaCameraPlaceServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

/**
 * 视频翻转界面：正放、倒放
 *
 */
public class WjaPlaceTypeActivity extends RootActivity implements WjaCameraPlaceServices.CameraPlaceCallback{
    private static final String TAG = "WjaPlaceTypeActivity";
    public static final String VALUE_PLACE_NORMAL = "0";//正放
    public static final String VALUE_PLACE_INVERSE = "3";//倒放
    /** 正放按钮 */
    private RelativeLayout mRlPlaceNormal;
    /** 倒放按钮 */
    private RelativeLayout mRlPlaceInverse;
    /** 正放文字提示 */
    private TextView mTvNormalText;
    /** 倒放文字提示 */
    private TextView mTvInverseText;
    /** MAC地址 */
    private String mMacId;

    public static void forward(RootActivity activity, String macId) {
        if (null != activity) {
            Intent intent = new Intent(activity, WjaPlaceTypeActivity.class);
            intent.putExtra("deviceMac", macId);
            activity.startActivity(intent);
        }
    }


    private void initData() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_place_type));
        mRlPlaceNormal = (RelativeLayout) findViewById(R.id.rlPlaceNormal);
        mRlPlaceInverse = (RelativeLayout) findViewById(R.id.rlPlaceInverse);
        mTvNormalText = (TextView) findViewById(R.id.tvNormalText);
        mTvInverseText = (TextView) findViewById(R.id.tvInverseText);

        setOnClickListeners(mRlPlaceNormal, mRlPlaceInverse);
    }



    /**
     * 查询页面状态
     */
    private void queryCameraInfo() {
        QueryCameraInfoServices services = new QueryCameraInfoServices();
        services.addCallBack(new QueryCameraInfoServices.QueryCameraInfoMainCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                // A failed query is only logged, so the page keeps its default look and the user
                // can still pick an option.
                LogX.d(TAG, "onMainServicesFail |");
            }

            @Override
            public void onQueryCameraInfoMainSuccess(QueryCameraInfoResponse queryCameraInfoResponse) {
                hideProgressDialog();
                // The response object is not read; the highlight comes from the place value held
                // by WjaCamera. A value other than "0" or "3" leaves both options as the layout
                // drew them.
                if (VALUE_PLACE_INVERSE.equals(WjaCamera.getCameraPlace())) {
                    setIsNormalPlace(false);
                }
                else if (VALUE_PLACE_NORMAL.equals(WjaCamera.getCameraPlace())) {
                    setIsNormalPlace(true);
                }
            }
        });

        // This call needs mMacId, which is why onCreate calls initData before queryCameraInfo.
        services.queryCameraInfo(mMacId);

        showProgressDialog();

    }



    /**
     * 调整视频正倒放
     * @param place VALUE_PLACE_NORMAL or VALUE_PLACE_INVERSE
     */
    private void setCameraPlace(String place) {
        // Each tap creates a new service, so tapping the option that is already selected still
        // sends a request.
        WjaCameraPlaceServices cameraPlaceServices = new WjaCameraPlaceServices();
        cameraPlaceServices.addCallBack(this);
        cameraPlaceServices.setCameraPlaceType(mMacId, place);

        showProgressDialog();
    }

    /**
     * One option gets the selected background and highlight text color, and the other gets the
     * unselected background and gray text, so the two are always drawn as opposites.
     */
    private void setIsNormalPlace(boolean isNormal) {
        if (isNormal) {
            mRlPlaceNormal.setBackgroundResource(R.drawable.wja_place_selected);
            mRlPlaceInverse.setBackgroundResource(R.drawable.wja_place_not_selected);

            mTvNormalText.setTextColor(Color.parseColor("#ff4678ff"));
            mTvInverseText.setTextColor(Color.parseColor("#333333"));
        }
        else {
            mRlPlaceInverse.setBackgroundResource(R.drawable.wja_place_selected);
            mRlPlaceNormal.setBackgroundResource(R.drawable.wja_place_not_selected);
            mTvInverseText.setTextColor(Color.parseColor("#ff4678ff"));
            mTvNormalText.setTextColor(Color.parseColor("#333333"));
        }

    }


    @Override
    public void onCameraSetSuccess(String placeType) {
        hideProgressDialog();

        // An empty returned value counts as failure and leaves WjaCamera unchanged. Otherwise the
        // value is stored before the highlight is redrawn. For example, tapping the inverted
        // option sends "3"; if "3" comes back, it is stored and the inverted option is
        // highlighted.
        if (!TextUtils.isEmpty(placeType)) {
            WjaCamera.setCameraPlace(placeType);

            if (VALUE_PLACE_INVERSE.equals(WjaCamera.getCameraPlace())) {
                setIsNormalPlace(false);
            }
            else if (VALUE_PLACE_NORMAL.equals(WjaCamera.getCameraPlace())) {
                setIsNormalPlace(true);
            }
            WjaToastUtil.showToastShort("设置成功");
        }
        else {
            WjaToastUtil.showToastShort("设置失败, 请稍后尝试");
        }
    }

    @Override
    public void onMainServicesFail() {
        hideProgressDialog();
        // A service failure shows the same message as an empty returned value, and the highlight
        // stays as it was.
        WjaToastUtil.showToastShort("设置失败, 请稍后尝试");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mRlPlaceNormal) {
            // The constants are passed as they stand, so the values sent always match the ones the
            // highlight logic compares against.
            setCameraPlace(VALUE_PLACE_NORMAL);
        }
        else if (v == mRlPlaceInverse) {
            setCameraPlace(VALUE_PLACE_INVERSE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palce_wja);
        initView();
        initData();
        queryCameraInfo();
    }



}
