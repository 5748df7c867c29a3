/*
 * Lists a device's family phone numbers and lets the user add, edit or delete them, keeping the
 * server in step by sending the whole list after every change. On creation `getFamilyNumber`
 * fetches the stored config, and the reply comes back through `mHandler`, which parses it twice
 * and makes the server's list the working `mList`. A long press records the row in
 * `mCurrentPositon`, and the edit and delete actions from the pop window then act on that index.
 * Both requests take the device identity from the static `ActionConstants.MAC_ID` and `MODEL_ID`,
 * so those must already be set when this screen opens.
 */
package com.mivaro.kuda.wecareq2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.DeviceCustomConfig;
import com.mivaro.kuda.common.bean.Family;
import com.mivaro.kuda.common.bean.FamilyAddReqData;
import com.mivaro.kuda.common.bean.Numbers;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResCommon;
import com.mivaro.kuda.common.bean.ResDeviceCustomConfig;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.dialog.WecareAddFamilyPhoneDialog;
import com.mivaro.kuda.common.popwindow.WecareEditPopWindow;
import com.mivaro.kuda.wecareq2.adapter.FamilyPhoneListAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.ArrayList;

public class WeCareFamilyPhoneActivity extends SmartHomeBaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    private ListView mListView;
    private ImageButton mBackView;
    private TextView mTitleView;
    private FamilyPhoneListAdapter mAdapter;
    private LinearLayout mAddPhoneLayout;
    private LinearLayout mMainLayout;
    /**
     * Working copy of the numbers. Edits change it first, then `doFamilyReq` sends it in full. A
     * successful query replaces it with the parsed server list.
     */
    private ArrayList<Numbers> mList;
    /**
     * Message codes given to `CommonHandler` and matched again in `handleMessage` to tell the
     * replies apart.
     */
    private static final int QUERY_FAMILY_NUMBER_SUCCESS = 10;
    private static final int ADD_FAMILY_REQ_SUCCESS = 11;
    private static final int UPDATE_FAMILY_NUMBER_SUCCESS = 12;
    /**
     * Chooses whether the dialog's confirm appends a new entry or overwrites the entry at
     * `mCurrentPositon`.
     */
    private static final int ADD_TYPE = 0;
    private static final int MODIFY_TYPE = 1;
    /**
     * Row index of the last long press, read later by delete and by the modify dialog.
     */
    private int mCurrentPositon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_family_phone);
        mBackView = (ImageButton) findViewById(R.id.btn_left);
        mTitleView = (TextView) findViewById(R.id.title);
        mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mBackView.setVisibility(View.VISIBLE);
        mTitleView.setText(this.getResources().getString(R.string.wecare_family_number));
        mListView = (ListView) findViewById(R.id.list_view);
        // Inflated against the list but not attached, so the footer gets list layout params. It is
        // added with `isSelectable` false and its add layout is the click target.
        View view = this.getLayoutInflater().inflate(R.layout.activity_wecare_family_phone_footview, mListView, false);
        mAddPhoneLayout = (LinearLayout) view.findViewById(R.id.foot_add_family_phone_layout);
        mListView.addFooterView(view, null, false);
        // Starts with no data. Rows appear only once the query reply is handled.
        mAdapter = new FamilyPhoneListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);
        mBackView.setOnClickListener(this);
        mAddPhoneLayout.setOnClickListener(this);

        // Gives adds a list to append to before the query reply arrives. That reply replaces this
        // list.
        mList = new ArrayList<>();
        getFamilyNumber();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.foot_add_family_phone_layout:
                showAddDialog(ADD_TYPE);
                break;
            // These ids come from the pop window, which reports clicks here because
            // `showEditPopWindow` registers this activity as its listener.
            case R.id.pop_edit:
                showAddDialog(MODIFY_TYPE);
                break;
            case R.id.pop_del:
                // The entry is removed locally and the view refreshed. Because `doFamilyReq` sends
                // the whole `mList`, the server gets the list without it.
                mList.remove(mCurrentPositon);
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                doFamilyReq();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showEditPopWindow();
        mCurrentPositon = position;
        return true;
    }

    /**
     * Created without a `Looper`, so it binds to the thread constructing the activity and can
     * update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_FAMILY_NUMBER_SUCCESS:
                    if (msg.obj != null) {
                        String result = (String) msg.obj;
                        Gson gson = new Gson();
                        ResDeviceCustomConfig addFamilPhoneResult = gson.fromJson(result, ResDeviceCustomConfig.class);
                        // Accepts only code "0" with exactly one config entry. That entry's
                        // `customConfig` is itself a JSON string, so it is parsed a second time
                        // into `FamilyAddReqData`.
                        if (addFamilPhoneResult != null && "0".equals(addFamilPhoneResult.getCode()) && addFamilPhoneResult.getDeviceCustomConfig().size() == 1) {
                            FamilyAddReqData familyAddReqData = gson.fromJson(((DeviceCustomConfig) addFamilPhoneResult.getDeviceCustomConfig().get(0)).getCustomConfig(), FamilyAddReqData.class);
                            mList = familyAddReqData.getNumbers();
                            mAdapter.setData(mList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            //服务端数据异常
                            displayToast("服务端数据异常");
                        }
                    } else {
                        displayToast("获取家庭号码失败");
                    }
                    break;
                case ADD_FAMILY_REQ_SUCCESS:
                    // The reply body is not read. `mList` already holds the edited data, so
                    // success just redraws it.
                    if (msg.obj != null && !isFinishing()) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        displayToast("亲情号码请求失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On confirm, add mode builds a new `Numbers` from the nickname and phone and appends it.
     * Modify mode overwrites the name and number of the entry at `mCurrentPositon`. Both then send
     * the full list.
     */
    private void showAddDialog(final int type) {
        WecareAddFamilyPhoneDialog dialog = new WecareAddFamilyPhoneDialog(this, R.style.AirDialog, new WecareAddFamilyPhoneDialog.OnDialogClicker2() {
            @Override
            public void sureClick(String nickName, String phone) {
                if (type == ADD_TYPE) {
                    Numbers numbers = new Numbers();
                    Family f = new Family();
                    f.setName(nickName);
                    f.setNumber(phone);
                    numbers.setFamily(f);
                    // Every new entry gets `family_sort` "1" and `family_type` "2", whatever the
                    // existing entries hold.
                    numbers.setFamily_sort("1");
                    numbers.setFamily_type("2");
                    mList.add(numbers);
                } else {
                    mList.get(mCurrentPositon).getFamily().setName(nickName);
                    mList.get(mCurrentPositon).getFamily().setNumber(phone);
                }
                doFamilyReq();
            }
        });
        dialog.show();
        // Runs after `show()`. Modify prefills the selected entry's name and number, and add
        // clears both fields.
        if (type == MODIFY_TYPE) {
            dialog.setNickName(mList.get(mCurrentPositon).getFamily().getName());
            dialog.setPhone(mList.get(mCurrentPositon).getFamily().getNumber());
        } else {
            dialog.setNickName("");
            dialog.setPhone("");
        }
    }

    private void showEditPopWindow() {
        WecareEditPopWindow wecareEditPopWindow = new WecareEditPopWindow(this);
        wecareEditPopWindow.setListener(this);
        wecareEditPopWindow.showPop(mMainLayout);
    }

    /**
     * Asks the custom config URL for the "familyNumber" config of the current device. The response
     * class is null, so the handler receives `msg.obj` as a raw JSON string.
     */
    private void getFamilyNumber() {
        SafePointReq req = new SafePointReq();
        req.setDeviceId(ActionConstants.MAC_ID);
        req.setModelId(ActionConstants.MODEL_ID);
        req.setCode("familyNumber");
        CommonHandler commonHandler = new CommonHandler(this, mHandler, QUERY_FAMILY_NUMBER_SUCCESS, null);
        String url = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
        Gson gson = new Gson();
        String reqStr = gson.toJson(req);
        commonHandler.sendRequest(reqStr, url);
    }

    private void doFamilyReq() {
        // `ResCommon.class` is passed, but the handler only checks that `msg.obj` is non-null.
        CommonHandler commonHandler = new CommonHandler(this, mHandler, ADD_FAMILY_REQ_SUCCESS, ResCommon.class);
        ReqCommonData data = new ReqCommonData();
        // The request is nested. The family data is serialized into `data`, then `data` is
        // serialized into the command string of `ReqCommon`.
        data.setApi("/open/v1/family/add");
        Gson gson = new Gson();
        FamilyAddReqData familyReq = new FamilyAddReqData();
        familyReq.setNumbers(mList);
        familyReq.setPhone_platform("1");
        // The MAC is wrapped in '#', so `MAC_ID` "AB12" is sent as "#AB12#".
        familyReq.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        familyReq.setSms_sos_content("");
        data.setData(gson.toJson(familyReq));
        String stepStr = gson.toJson(data);

        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setDeviceId(ActionConstants.MAC_ID);
        reqCommon.setModelId(ActionConstants.MODEL_ID);
        reqCommon.setCmd(stepStr);
        commonHandler.sendRequest(reqCommon);
    }
}
