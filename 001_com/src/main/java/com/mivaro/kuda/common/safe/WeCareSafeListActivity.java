/*
 * Keeps one in-memory list of safe zones that backs the adapter. It is loaded once in onCreate,
 * and CommonHandler replies for each request come back to handleMessage by message code. A switch
 * tap changes the zone in place first and then sends the whole list, remembering that zone so a
 * failed reply can flip it back. After a successful load or save, the list is also given to the
 * CustomConfigUtils singleton, which this screen later reloads from when the edit screen returns.
 */
package com.mivaro.kuda.common.safe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.CustomConfigUtils;
import com.mivaro.kuda.common.bean.DeviceCustomConfig;
import com.mivaro.kuda.common.bean.ResDeviceCommonResult;
import com.mivaro.kuda.common.bean.ResDeviceCustomConfig;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全点列表: the watch's safe points (device custom config "safeArea"), each with its on/off switch;
 * a row opens the point in WeCareSafeEditActivity, the footer adds a new one, and a switch sends the
 * whole list back as the edit screen does.
 */
public class WeCareSafeListActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * These are the message codes for CommonHandler replies. handleMessage switches on them and on
     * CommonHandler.FAIL_CONNECT, so all three must differ.
     */
    private static final int QUERY_SAFE_SUCCESS = 12;
    private static final int UPDATE_SAFE_SUCCESS = 15;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<CustomConfig> list = new ArrayList<>();
    private WeCareSafeAdapter mAdapter;
    private Handler mHandler;
    private Dialog mDialog;
    /**
     * The zone whose switch was flipped while its save is still pending. It is null when no save
     * is in flight or after a save succeeded.
     */
    private CustomConfig mPendingConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_family_phone);
        setSubPageTitle("安全点");
        ImageButton buttonLeft = (ImageButton) findViewById(R.id.btn_left);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonLeft.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        View footer = getLayoutInflater().inflate(R.layout.activity_wecare_family_phone_footview, listView, false);
        LinearLayout addLayout = (LinearLayout) footer.findViewById(R.id.foot_add_family_phone_layout);
        ((TextView) footer.findViewById(R.id.add_tv)).setText("添加安全点");
        addLayout.setOnClickListener(this);
        // The footer is added as not selectable, so taps on it go to the add layout's click
        // listener. onItemClick still guards positions past the list.
        listView.addFooterView(footer, null, false);
        mAdapter = new WeCareSafeAdapter(list, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Built with this activity as its callback, so CommonHandler replies arrive in
        // handleMessage.
        mHandler = new Handler(this);
        getSafePoints();
    }

    private void showDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.getLoadingDialog(this, false);
        }
        mDialog.show();
    }

    /**
     * Undoes the flip made in onClick by flipping again: a "1" that became "0" on the tap is set
     * back to "1". A switch that was null became "1" on the tap and comes back as "0", not null.
     * Nothing happens when no save is pending.
     */
    private void revertPendingSwitch() {
        if (mPendingConfig != null) {
            mPendingConfig.setIsOpenSwitch("1".equals(mPendingConfig.getIsOpenSwitch()) ? "0" : "1");
            mPendingConfig = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Asks for the "safeArea" custom config of the device named in ActionConstants. The reply is
     * handled under QUERY_SAFE_SUCCESS.
     */
    private void getSafePoints() {
        showDialog();
        SafePointReq req = new SafePointReq();
        req.setDeviceId(ActionConstants.MAC_ID);
        req.setModelId(ActionConstants.MODEL_ID);
        req.setCode("safeArea");
        CommonHandler handler = new CommonHandler(this, mHandler, QUERY_SAFE_SUCCESS, null);
        handler.sendRequest(new Gson().toJson(req), SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl);
    }

    /** Sends the whole list, with the switch just changed, as the safe points of the watch. */
    private void updateSafePoints() {
        showDialog();
        Gson gson = new Gson();
        SafePointReq req = new SafePointReq();
        req.setDeviceId(ActionConstants.MAC_ID);
        req.setModelId(ActionConstants.MODEL_ID);
        req.setCode("safeArea");
        // The whole list goes out, not just the changed zone, serialized to a JSON string that
        // becomes one field of the outer JSON request.
        req.setCustomConfig(gson.toJson(list));
        req.setName("安全点");
        CommonHandler handler = new CommonHandler(this, mHandler, UPDATE_SAFE_SUCCESS, null);
        handler.sendRequest(gson.toJson(req), SmartHomeConfig.getInstance().mOpenSdkDeviceCustomConfigUrl);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer. For example, with 3 zones the
        // footer is position 3 and is skipped.
        if (position >= list.size()) {
            return;
        }
        Intent intent = new Intent(this, WeCareSafeEditActivity.class);
        // The zone is passed as a parcel together with its index in the list.
        intent.putExtra(WeCareSafeEditActivity.CUSTOM_CONFIG, list.get(position));
        intent.putExtra(WeCareSafeEditActivity.CUSTOM_CONFIG_INDEX, position);
        startActivityForResult(intent, WeCareSafeEditActivity.REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.foot_add_family_phone_layout:
                startActivityForResult(new Intent(this, WeCareSafeEditActivity.class), WeCareSafeEditActivity.REQUEST_CODE);
                break;
            case R.id.toggle_time:
                // The switch view is expected to carry its zone as its tag. The flip and the new
                // image take effect before the request is sent.
                CustomConfig config = (CustomConfig) v.getTag();
                config.setIsOpenSwitch("1".equals(config.getIsOpenSwitch()) ? "0" : "1");
                ((ImageView) v).setImageResource("1".equals(config.getIsOpenSwitch()) ? R.drawable.toggle_on : R.drawable.toggle_off);
                // Remembered so that a failed reply or a lost connection can flip this zone back.
                // A newer tap before the reply replaces it.
                mPendingConfig = config;
                updateSafePoints();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen has written the saved point into the shared list before it answers.
        if (resultCode == WeCareSafeEditActivity.WECARE_SAFE_RESULT_CODE) {
            // Reloads from the shared CustomConfigUtils list instead of asking the server again.
            // Any other result code leaves the list unchanged.
            list.clear();
            list.addAll(CustomConfigUtils.getInstance().getCustomConfigList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        dismissLoadingDialog();
        Gson gson = new Gson();
        switch (msg.what) {
            case QUERY_SAFE_SUCCESS:
                // A reply that arrives after finish() is dropped, so a closing screen is not
                // refilled.
                if (msg.obj != null && !isFinishing()) {
                    ResDeviceCustomConfig configs = gson.fromJson((String) msg.obj, ResDeviceCustomConfig.class);
                    if (configs != null && configs.getDeviceCustomConfig() != null) {
                        for (DeviceCustomConfig config : configs.getDeviceCustomConfig()) {
                            // Only the first entry with code "safeArea" and a non-null config is
                            // used, and the break ends the loop there. If its JSON parses to null,
                            // the list is left as it was.
                            if ("safeArea".equals(config.getCode()) && config.getCustomConfig() != null) {
                                List<CustomConfig> points = gson.fromJson(config.getCustomConfig(),
                                        new TypeToken<List<CustomConfig>>() { }.getType());
                                if (points != null) {
                                    list.clear();
                                    list.addAll(points);
                                    CustomConfigUtils.getInstance().addCustomConfig(points);
                                    mAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case UPDATE_SAFE_SUCCESS:
                ResDeviceCommonResult result = msg.obj == null ? null : gson.fromJson((String) msg.obj, ResDeviceCommonResult.class);
                // Only code "0" counts as success. A null reply body or any other code undoes the
                // pending flip and shows a toast.
                if (result != null && "0".equals(result.getCode())) {
                    mPendingConfig = null;
                    CustomConfigUtils.getInstance().addCustomConfig(new ArrayList<>(list));
                } else {
                    revertPendingSwitch();
                    displayToast("设置失败！");
                }
                break;
            // A failed connection also undoes any pending flip. When nothing is pending, as after
            // a failed load, only the toast appears.
            case CommonHandler.FAIL_CONNECT:
                revertPendingSwitch();
                displayToast("加载失败！");
                break;
            default:
                break;
        }
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    }
}
