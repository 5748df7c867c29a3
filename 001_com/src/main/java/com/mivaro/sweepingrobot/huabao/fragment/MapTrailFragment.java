/*
 * Draws a sweeping robot's cleaning trail by polling the server for trail points and passing them
 * to a MapTrailView. startDrawPoint starts a loop on CommonHandler: each MSG_PATH_UPDATE sends a
 * map-address request with the device id and the running index, then re-posts itself 4000 ms
 * later. parseResp keeps index and time_seq as shared state. While the returned time_seq matches
 * the stored one, the new points are spread over the next 4000 ms as MSG_DRAW_POINT messages; a
 * different time_seq resets index and clears the canvas. onHiddenChanged refreshes the status text
 * and start button from the pushed device state, and clearCanvas stops polling and resets that
 * state.
 */
package com.mivaro.sweepingrobot.huabao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.sweepingrobot.huabao.activity.HuaBaoSweepMainActivity;
import com.mivaro.sweepingrobot.huabao.bean.MapTrailDataBean;
import com.mivaro.sweepingrobot.huabao.bean.PointInfoBean;
import com.mivaro.sweepingrobot.huabao.controler.CmdKey;
import com.mivaro.sweepingrobot.huabao.controler.CmdManager;
import com.mivaro.sweepingrobot.huabao.view.MapTrailView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapTrailFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MapTrailFragment";
    private static final int MSG_DRAW_POINT = 1001;
    private static final int MSG_PATH_UPDATE = 100;
    /**
     * Public flag that is true between startDrawPoint and clearCanvas; this class only writes it
     * and never reads it.
     */
    public boolean isStart = false;
    private View mView;
    private MapTrailView mDrawView;
    private ImageView mIvMapBackground;
    private TextView mTvMapState;
    private HuaBaoSweepMainActivity mActivity;
    /**
     * Device state loaded from the fragment arguments each time the fragment is shown and null
     * until then; onClick sends commands against it and parseResp reads SN_MODE from it.
     */
    private PushType1ContentBean mPushType1ContentBean;

    /**
     * Set by clearCanvas and by parseResp when a trail restarts; startDrawPoint consumes it by
     * calling startClean once before polling resumes.
     */
    private boolean isClear = false;
    private int intCounter = -1;
    private int time = 0;
    private ImageView mIvStart;
    private ImageView mIvAddSubRegion;
    private CommonHandler mHandler;

    // 请求时下标
    private int index = 0;
    /**
     * Sequence id of the trail being drawn, empty when there is none yet; index counts the points
     * received under this id and is sent as the request offset, so the two are reset together.
     */
    private String time_seq = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogX.d(TAG, "------onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "------onCreateView");

        mActivity = (HuaBaoSweepMainActivity) getActivity();

        mView = inflater.inflate(R.layout.irobot_fragment_map_trail, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogX.d(TAG, "------onActivityCreated");

        initView();
        initData();
    }

    private void initData() {
        // The handler is created here, so startDrawPoint and clearCanvas may only be called after
        // onActivityCreated; onDestroy sets it back to null.
        mHandler = new CommonHandler(this);
    }

    private void initView() {
        // 绘制的view
        mDrawView = mView.findViewById(R.id.map_trail_view);
        // 地图背景
        mIvMapBackground = mView.findViewById(R.id.iv_map_bg);
        // Waits for a layout pass because the measured size is zero before one; the listener
        // removes itself so the size reaches the draw view only once.
        mIvMapBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvMapBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float topY = mIvMapBackground.getTop();
                float leftX = mIvMapBackground.getLeft();
                float rightX = mIvMapBackground.getRight();
                float bottomY = mIvMapBackground.getBottom();

                //view 的实际宽高
                float mapWidth = mIvMapBackground.getMeasuredWidth();
                float mapHeight = mIvMapBackground.getMeasuredHeight();
                LogX.d(TAG, "------mIvMapBackground top = " + topY
                        + ", left = " + leftX + ", right = " + rightX + ", bottom = " + bottomY );
                LogX.d(TAG, "------mIvMapBackground w = " + mapWidth + ", h = " + mapHeight);

                mDrawView.setBackgroudSize(mapWidth, mapHeight);
            }
        });
        // 扫地机状态 信息
        mTvMapState = mView.findViewById(R.id.tv_map_state);
        // 开始
        mIvStart = mView.findViewById(R.id.iv_irobot_start);
        mIvStart.setOnClickListener(this);
        // 新建区域
        mIvAddSubRegion = mView.findViewById(R.id.iv_add_sub_region);
        mIvAddSubRegion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_irobot_start == v.getId()) {
            LogX.d(TAG, "------add_sub_region clicked------");
            // Sends the SN_PAUSE key with value "0" for the current device; this button is visible
            // only while the pushed pause value is "1".
            CmdManager.getInstance().sendCmd(mActivity, mPushType1ContentBean, mActivity.getMacId(), CmdKey.SN_PAUSE, "0");
        } else if (R.id.iv_add_sub_region == v.getId()) {
            // The add-region button only wipes the trail and stops polling; it sends no command.
            clearCanvas();
        }
    }

    // fragment动态添加隐藏和显示回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a show refreshes state; hiding leaves the status text and the button as they were.
        if (hidden) {
            // 调用了hide()
            return;
        }

        // 调用了show()
        String state = "";
        String pause = "";
        Bundle arguments = getArguments();
        if (null != arguments) {
            mPushType1ContentBean = arguments.getParcelable("PushType1ContentBean");
            // Both values stay empty strings when there are no arguments; an empty or unlisted
            // state leaves the status text unchanged.
            state = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_STATUS);
            pause = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_PAUSE);
        }

        /**
         * 待机状态: 0, 7
         * 休眠状态: 1
         * 清扫状态: 2
         * 清扫完成: 3
         * 回充状态: 4
         * 充电状态: 5
         * 充电完成: 6
         * 遥控状态: 8
         */
        if ("0".equals(state) || "7".equals(state)) {
            mTvMapState.setText("待机中…");
        } else if ("1".equals(state)) {
            mTvMapState.setText("休眠中…");
        } else if ("2".equals(state)) {
            mTvMapState.setText("清扫中…");
        } else if ("3".equals(state)) {
            mTvMapState.setText("清扫完成…");
        } else if ("4".equals(state)) {
            mTvMapState.setText("回充中…");
        } else if ("5".equals(state)) {
            mTvMapState.setText("充电中…");
        } else if ("6".equals(state)) {
            mTvMapState.setText("充电完成…");
        } else if ("8".equals(state)) {
            mTvMapState.setText("遥控中…");
        }

        // Any other pause value, including the empty default, hides the start button.
        if ("1".equals(pause)) {
            mIvStart.setVisibility(View.VISIBLE);
        } else {
            mIvStart.setVisibility(View.GONE);
        }
    }

    // 开始绘制
    public void startDrawPoint() {
        isStart = true;
        // The static background is hidden once drawing starts; clearCanvas does not show it again.
        mIvMapBackground.setVisibility(View.GONE);
        if (isClear) {
            isClear = false;
            mDrawView.startClean();
        }

        // The first request goes out after 10 ms; handleMessage then repeats it every 4000 ms
        // until clearCanvas or onDestroy removes the message.
        mHandler.sendEmptyMessageDelayed(MSG_PATH_UPDATE, 10);
    }

    private void setPointInfo() {
        mDrawView.setPointInfo(time, intCounter, 0);
    }

    // 设置单个坐标点
    private void setPointInfo(PointInfoBean pointInfoBean) {
        mDrawView.setPointInfo(pointInfoBean.getX(), pointInfoBean.getY(), pointInfoBean.getPointStatus());
    }


    public void clearCanvas() {
        isClear = true;
        intCounter = -1;
        time = 0;
        index = 0;
        time_seq = "";
        isStart = false;

        // Removing MSG_PATH_UPDATE ends the polling loop; a later startDrawPoint restarts it with
        // index 0 and no time_seq.
        mHandler.removeMessages(MSG_PATH_UPDATE);
        mDrawView.clearCanvas();
    }


    /**
     * 1. 如果time_seq为空, 获取到的time_seq不空 --> 记录time_seq（继续循环）
     * 2. 如果time_seq不空, 获取的time_seq为空. --> index重置为0（继续循环）
     * 3. 如果time_seq不相等.(time_seq都不为空) --> 重置index.(继续循环)
     * 4. 如果time_seq相等. --> 不重置index.(继续循环)
     */
    private void getMapAddress() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", mActivity.getMacId());
        // The body is {deviceId, index}; for example, index is 120 once 120 points of the current
        // trail have been received.
        map.put("index", index);
        String jsonReq = GsonUtils.toJson(map);
        LogX.d(TAG, "----jsonReq = " + jsonReq);

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getMapAddress
                , 10, jsonReq, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // A null body and a failed call both just show an error toast; polling goes on
                // because handleMessage has already scheduled the next request.
                if (null != result) {
                    parseResp(result);
                } else {
                    ToastUtil.showToast("错误！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int ret, String errorInfo) {
                ToastUtil.showToast("错误！", Toast.LENGTH_SHORT);
            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }

    // 解析回调数据
    private void parseResp(String resp) {
        HttpItapigBaseBean<MapTrailDataBean> httpItapigBaseBean = null;
        try {
            // A parse failure leaves the bean null, so nothing below runs after the toast; only
            // responseCode "0" is processed.
            httpItapigBaseBean = GsonUtils.fromJsonObject(resp, MapTrailDataBean.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常！", Toast.LENGTH_SHORT);
        }
        if (null != httpItapigBaseBean && "0".equals(httpItapigBaseBean.getResponseCode())) {
            MapTrailDataBean responseData = httpItapigBaseBean.getResponseData();
            if (null != responseData) {
                // 1. 如果time_seq为空, 获取到的time_seq不空 --> 记录time_seq
                if (TextUtils.isEmpty(time_seq)) {
                    if (!TextUtils.isEmpty(responseData.getTime_seq())) {
                        time_seq = responseData.getTime_seq();
                    } else {
                        String sn_mode = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_MODE);
                        if ("1".equals(sn_mode) ||
                                "2".equals(sn_mode) ||
                                "3".equals(sn_mode) ||
                                "4".equals(sn_mode)) {
                            index = 0;
                            isClear = true;
                            mDrawView.clearCanvas();
                        }
                        return;
                    }
                }

                List<String> address_list = responseData.getAddress_list();
                String currentTimeSeq = responseData.getTime_seq();
                // Points are used only while the server's time_seq equals the stored one. For
                // example, with matching ids and 30 addresses, index advances by 30 before those
                // points are queued.
                if (!TextUtils.isEmpty(currentTimeSeq) && currentTimeSeq.equals(time_seq)) {
                    // index grows by the full list size even when malformed entries are skipped
                    // below.
                    index += address_list.size();
                    for (int j = 0; j < address_list.size(); j++) {
                        String addStr = address_list.get(j);
                        // Each entry is comma-separated: field 1 is the point status, field 2 the
                        // y and field 3 the x coordinate, and field 0 is not used. Entries with
                        // fewer than four fields are skipped.
                        if (!TextUtils.isEmpty(addStr) && addStr.contains(",")) {
                            String[] addArr = addStr.split(",");
                            if (addArr.length >= 4) {
                                PointInfoBean pointInfoBean = new PointInfoBean();
                                pointInfoBean.setX(Float.parseFloat(addArr[3]));
                                pointInfoBean.setY(Float.parseFloat(addArr[2]));
                                pointInfoBean.setPointStatus(Integer.parseInt(addArr[1]));

                                if (null != mHandler) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MSG_DRAW_POINT;
                                    message.obj = pointInfoBean;
                                    // 将一个周期4000ms均分
                                    mHandler.sendMessageDelayed(message, 4000L * j / address_list.size());
                                }
                            }
                        }
                    }
                } else {
                    // A changed or now-empty time_seq starts a new trail. The index returns to 0,
                    // the new id is stored and this batch's points are dropped, so the next poll
                    // asks again from offset 0.
                    index = 0;
                    time_seq = currentTimeSeq;

                    isClear = true;
                    mDrawView.clearCanvas();
                }
            }
        }
    }

    /**
     * MSG_DRAW_POINT carries the PointInfoBean built in parseResp and hands it to the draw view.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PATH_UPDATE:
                getMapAddress();
                // Rescheduled as soon as the request is sent, not when the reply arrives, so
                // polling keeps a fixed 4000 ms pace even when replies are slow or fail.
                mHandler.sendEmptyMessageDelayed(MSG_PATH_UPDATE, 4000);
                break;
            case MSG_DRAW_POINT:
                PointInfoBean pointInfoBean = (PointInfoBean) msg.obj;
                if (null != pointInfoBean) {
                    setPointInfo(pointInfoBean);
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every queued message stops both polling and any pending point draws; parseResp
        // checks the handler for null before posting.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Holds the fragment weakly so that delayed messages do not keep it alive; messages that
     * arrive after it has been collected are dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<MapTrailFragment> mFragment;

        /**
         * The no-argument Handler constructor binds it to the Looper of the creating thread, here
         * the one running onActivityCreated.
         */
        public CommonHandler(MapTrailFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment != null && mFragment.get() != null) {
                MapTrailFragment fragment = mFragment.get();
                fragment.handleMessage(msg);
            }
        }
    }
}
