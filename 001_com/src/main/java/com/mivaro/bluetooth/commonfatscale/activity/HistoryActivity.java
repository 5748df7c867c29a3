/*
 * Shows one user's weight and body-fat history, loaded from the network, in two chart fragments
 * that share the same day, month and year tab views. onCreate reads the "userinfo" and "isFrom"
 * extras and finishes early when there is no user. When the user is present, refresh runs the
 * query task. Its callback parses the JSON into HistoryList and posts CONNECT_SUCCESS or
 * FAIL_CONNECT to getHistoryHandler, and handleMessage updates the views. The fetched list is kept
 * in datas so that a delete in one fragment can regroup the other. A popup reached from the title
 * switches between the weight and fat curves.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.fragment.HistoryFragment;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryList;
import com.mivaro.bluetooth.senssunfatscale2.utils.StaticConstants;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {
    private TextView dayTabView, monthTabView, yearTabView, mSwitchTxt;
    private RelativeLayout backRoot;
    private HistoryFragment weightFragment;
    private HistoryFragment fatFragment;
    /**
     * Starting tab: 2 opens the fat curve and any other value opens the weight curve. It is stored
     * as the switch view's tag.
     */
    private int flag = 1;
    private View netErrorView;
    private static final int CONNECT_SUCCESS = 11;
    public static final int FAIL_CONNECT = 44;
    private Dialog progressDialog;
    private static final String TAG = "HistoryActivity";
    /**
     * Created in onCreate with this activity as its callback, so query results reach handleMessage
     * on the thread that ran onCreate. sendMsg depends on it being non-null.
     */
    private Handler getHistoryHandler;
    private UserInfo mUserInfo;
    private PopupWindow mWeightFatPopWind;
    public static final int QueryStatusHistoryTaskID = 1000;
    private List<HistoryData> datas = new ArrayList<>();
    private TextView title;
    public String strIsFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the views are set up, because doSerialNumError and the early return
        // below depend on mUserInfo.
        initDatas();
        setContentView(R.layout.activity_ble_fat_history);
        getHistoryHandler = new Handler(this);
        initView();
        initNetError();
        doSerialNumError();
        if (mUserInfo == null) {
            // finish() does not stop onCreate, so this return keeps the code below from
            // dereferencing a null mUserInfo.
            return;
        }
        initTitle();
        setFragment();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results so handleMessage does not touch views after the activity is gone.
        removeMessage();
    }

    /**
     * Clears queued result messages (CONNECT_SUCCESS and FAIL_CONNECT).
     */
    private void removeMessage() {
        if (getHistoryHandler == null) {
            return;
        }
        if (getHistoryHandler.hasMessages(CONNECT_SUCCESS)) {
            getHistoryHandler.removeMessages(CONNECT_SUCCESS);
        }
        if (getHistoryHandler.hasMessages(FAIL_CONNECT)) {
            getHistoryHandler.removeMessages(FAIL_CONNECT);
        }
    }

    private void doSerialNumError() {
        if (mUserInfo == null) {
            close();
        }
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserInfo = intent.getParcelableExtra("userinfo");
            strIsFrom = intent.getStringExtra("isFrom");
            LogX.d(TAG, "------strIsFrom = " + strIsFrom);
        }
    }

    private void close() {
        finish();
    }

    private void setFragment() {
        // Both fragments come from the layout and receive the same three tab views. Each delete
        // listener regroups the other fragment from the shared datas list so both charts stay in
        // step.
        weightFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.weight);
        weightFragment.initView(dayTabView, monthTabView, yearTabView);
        weightFragment.setOnDelListener(new HistoryFragment.OnDelListener() {
            @Override
            public void onDel() {
                fatFragment.groupHistory(datas);
            }
        });
        fatFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fat);
        fatFragment.initView(dayTabView, monthTabView, yearTabView);
        fatFragment.setOnDelListener(new HistoryFragment.OnDelListener() {
            @Override
            public void onDel() {
                weightFragment.groupHistory(datas);
            }
        });
        mSwitchTxt = (TextView) findViewById(R.id.tab_root);
        mSwitchTxt.setTag(flag);
        mSwitchTxt.setOnClickListener(this);
        if (flag == 2) {
            setFatTab();
        } else {
            doWeightTab();
        }
        // Only an empty "isFrom" gets the down arrow and, in onClick, the popup. From
        // "HethMainActivity" the arrow is transparent and the curve cannot be switched. Any other
        // value leaves the drawable unchanged.
        if (TextUtils.isEmpty(strIsFrom)) {
            mSwitchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.history_change_down), null);
        } else if ("HethMainActivity".equals(strIsFrom)) {
            mSwitchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.transparent), null);
        }
    }

    private void initView() {
        dayTabView = (TextView) findViewById(R.id.day);
        monthTabView = (TextView) findViewById(R.id.month);
        yearTabView = (TextView) findViewById(R.id.year);
        backRoot = (RelativeLayout) findViewById(R.id.back_root);
        TextView titleImg = (TextView) findViewById(R.id.title_img);
        title = (TextView) findViewById(R.id.title);
        initListener();
        titleImg.setVisibility(View.GONE);
    }

    private void initTitle() {
        title.setText(mUserInfo.getNickName());
    }

    private void setTitleDrawable() {
        // Maps serial numbers 1 to 12 to their number icons. A serial outside that range leaves
        // the title without an icon, and a non-numeric serial throws NumberFormatException from
        // parseInt.
        SparseIntArray array = new SparseIntArray(12);
        int[] id = new int[] { R.drawable.icon_number_1_unused, R.drawable.icon_number_2_unused, R.drawable.icon_number_3_unused, R.drawable.icon_number_4_unused, R.drawable.icon_number_5_unused,
                R.drawable.icon_number_6_unused, R.drawable.icon_number_7_unused, R.drawable.icon_number_8_unused, R.drawable.icon_number_9_unused, R.drawable.icon_number_10_unused,
                R.drawable.icon_number_11_unused, R.drawable.icon_number_12_unused };
        for (int i = 0; i < 12; i++) {
            array.put(i + 1, id[i]);
        }

        if (array.indexOfKey(Integer.parseInt(mUserInfo.getSerialNum())) >= 0) {
            Drawable drawable = getResources().getDrawable(array.get(Integer.parseInt(mUserInfo.getSerialNum())));
            if (drawable == null) {
                return;
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void initNetError() {
        netErrorView = findViewById(R.id.error_net);
        Button refreshBtn = (Button) netErrorView.findViewById(R.id.no_net_resend);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void refresh() {
        // With no connection, the content is hidden and the retry view is shown. Its retry button
        // calls this method again.
        if (!UIHelper.isNetworkConnected(HistoryActivity.this)) {
            hideContentView();
            showNetError();
        } else {
            hideError();
            showContentView();
            getHistoryReq();
        }
    }

    private void getHistoryReq() {
        showProgressView();

        //请求数据
        Map<String, String> postMap = new HashMap<String, String>();
        // The request body is JSON with the fixed MAC_ID and the user's ownerId. The task id lets
        // the listener ignore results from any other task.
        postMap.put("mcId", ActionConstants.MAC_ID);
        postMap.put("ownerId", mUserInfo.getOwnerId());
        String result = new Gson().toJson(postMap);

        QueryStatusHistoryTask task = new QueryStatusHistoryTask();
        task.setId(QueryStatusHistoryTaskID);
        task.setHeadersTypeAndParamBody(2, result);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(final SuningNetTask<T> task, final SuningNetResult result) {

                if (QueryStatusHistoryTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        //成功
                        String responseBody = (String) result.getData();

                        parseQueryStatusHistoryResp(responseBody);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), FAIL_CONNECT);
                    }
                }
            }
        });
        task.execute();
    }

    private void parseQueryStatusHistoryResp(String responseBody) {
        Gson gson = new Gson();
        HistoryList commonResp = gson.fromJson(responseBody, HistoryList.class);
        if (commonResp != null) {
            // Only a response code of "0" counts as success. Gson returns null for an empty body,
            // which is also reported as FAIL_CONNECT, here with a null message.
            if ("0".equals(commonResp.getCode())) {
                sendMsg(commonResp, CONNECT_SUCCESS);
            } else {
                sendMsg(commonResp.getMsg(), FAIL_CONNECT);
            }
        } else {
            sendMsg(null, FAIL_CONNECT);
        }
    }

    public void showProgressView() {
        hideError();
        // The dialog is created once and reused on later refreshes.
        if (progressDialog == null) {
            progressDialog = DialogUtils.getCommunityDialog(HistoryActivity.this);
        }
        progressDialog.show();
    }

    private void initListener() {
        dayTabView.setOnClickListener(this);
        monthTabView.setOnClickListener(this);
        yearTabView.setOnClickListener(this);
        backRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Day, month and year clicks go to the fat fragment when it is visible and otherwise to
        // the weight fragment, after recording an element number through StaticUtils.
        if (id == R.id.tab_root) {
            if (TextUtils.isEmpty(strIsFrom)) {
                mSwitchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.history_change_up), null);
                showPopWindow(v);
            }
        } else if (id == R.id.day) {
            // 日
            StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036016);
            if (fatFragment != null && fatFragment.isVisible()) {
                fatFragment.setDaySelected();
            } else if (weightFragment != null) {
                weightFragment.setDaySelected();
            }
        } else if (id == R.id.month) {
            // 月
            StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036018);
            if (fatFragment != null && fatFragment.isVisible()) {
                fatFragment.setMonthSelected();
            } else if (weightFragment != null) {
                weightFragment.setMonthSelected();
            }
        } else if (id == R.id.year) {
            StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036017);
            if (fatFragment != null && fatFragment.isVisible()) {
                fatFragment.setYearSelected();
            } else if (weightFragment != null) {
                weightFragment.setYearSelected();
            }
        } else if (id == R.id.back_root) {
            finish();
        }
    }

    public void refresh(List<HistoryData> list) {
        this.datas = list;
        // The list is reversed in place, so datas, which each fragment's delete listener passes to
        // groupHistory, holds the reversed order.
        Collections.reverse(list);
        weightFragment.refresh(list, mUserInfo);
        fatFragment.refresh(list, mUserInfo);
    }
    
    /**
     * Same as doWeightTab but also records an element number through StaticUtils.
     */
    private void setWeightTab() {
        StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036012);
        doWeightTab();
    }

    private void setFatTab() {
        doFatTab();
    }
    
    private void doWeightTab() {
        mSwitchTxt.setText("体重曲线(kg)");
        showWeightFragment();
    }
    
    private void doFatTab() {
        mSwitchTxt.setText("脂肪曲线(%)");
        showFatFragment();
    }

    private void showWeightFragment() {
        // Each show or hide is its own committed transaction, and the visible fragment is then
        // told which tab flag it represents.
        showFragment(weightFragment);
        hideFragment(fatFragment);
        weightFragment.setTabFlag(HistoryFragment.TAB_FLAG.WEIGHT);
    }

    private void showFatFragment() {
        showFragment(fatFragment);
        hideFragment(weightFragment);
        fatFragment.setTabFlag(HistoryFragment.TAB_FLAG.FAT);
    }

    private void hideError() {
        setVisibility(netErrorView, View.GONE);
    }

    private void showContentView() {
        setVisibility(findViewById(R.id.content), View.VISIBLE);
    }

    private void setVisibility(View v, int visible) {
        ViewUtils.setVisibility(v, visible);
    }

    private void hideContentView() {
        setVisibility(findViewById(R.id.content), View.GONE);
    }

    private void showNetError() {
        ImageView imageview = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
        imageview.setImageResource(R.drawable.no_net);
        setVisibility(netErrorView, View.VISIBLE);
    }

    /**
     * Reuses the network-error view with a failure icon, so its retry button also covers failed
     * loads.
     */
    private void showNoData() {
        ImageView imageview = (ImageView) netErrorView.findViewById(R.id.no_net_icon);
        imageview.setImageResource(R.drawable.icon_get_fail);
        setVisibility(netErrorView, View.VISIBLE);
    }

    public void hideProgressView() {
        // Dismiss is skipped while finishing, which avoids acting on a window that is being torn
        // down.
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void sendMsg(Object obj, int what) {
        Message msg = getHistoryHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        getHistoryHandler.sendMessage(msg);
    }

    public List<HistoryData> getDatas() {
        return datas;
    }

    private void hideFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    private boolean isFragmentShow(Fragment fragment) {
        return fragment.isVisible();
    }

            /**
             * Closes the popup, switches the curve for the tapped entry, then resets the arrow to
             * point down.
             */
            private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closePopWindow();

                    int id = v.getId();
                    if (id == R.id.txt_weight_graph) {
                        doWeightTab();
                        StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036014);
                    } else if (id == R.id.txt_fat_graph) {
                        doFatTab();
                        StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036015);
                    }
                    mSwitchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.history_change_down), null);
                }
            };

    private void showPopWindow(View clickView) {
        // Any popup already open is dismissed first, so at most one is tracked in
        // mWeightFatPopWind.
        closePopWindow();
    
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final ViewGroup popContentView = (ViewGroup) inflater.inflate(R.layout.popwind_fatscale, null, true);
        TextView weightGraphTxt = (TextView) popContentView.findViewById(R.id.txt_weight_graph);
        weightGraphTxt.setOnClickListener(mOnPopWndClickListener);
        TextView fatGraphTxt = (TextView) popContentView.findViewById(R.id.txt_fat_graph);
        fatGraphTxt.setOnClickListener(mOnPopWndClickListener);
    
        // Width is 100dp converted to pixels. Passing true makes the popup focusable, and the
        // background drawable lets touches outside it dismiss it.
        mWeightFatPopWind = new PopupWindow(popContentView, DensityUtils.dip2px(100f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWeightFatPopWind.setBackgroundDrawable(new BitmapDrawable());
        mWeightFatPopWind.setOutsideTouchable(true);
        mWeightFatPopWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
    
            @Override
            public void onDismiss() {
                mSwitchTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.history_change_down), null);
                // The field is cleared before closePopWindow, so that call returns at once instead
                // of dismissing again.
                mWeightFatPopWind = null;
                closePopWindow();
            }
        });
    
        try {
            // Drops 40 pixels up to overlap the clicked title. If showing fails, the error is
            // logged and the popup is discarded.
            mWeightFatPopWind.showAsDropDown(clickView, 0, -40);
        } catch (Exception ex) {
            LogX.e(TAG, ex.getLocalizedMessage());
            closePopWindow();
        }
    }
    
    private void closePopWindow() {
        if (mWeightFatPopWind == null || isFinishing()) {
            return;
        }
        mWeightFatPopWind.dismiss();
        mWeightFatPopWind = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case CONNECT_SUCCESS:
            hideProgressView();
            showContentView();
            HistoryList commonResp = (HistoryList) msg.obj;
            // The response is reversed and handed to both fragments through refresh(List).
            List<HistoryData> datas = commonResp.getData();
            refresh(datas);
            break;
        case FAIL_CONNECT:
            hideProgressView();
            hideContentView();
            showNoData();
            break;
        default:
            break;
        }

        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }
}
