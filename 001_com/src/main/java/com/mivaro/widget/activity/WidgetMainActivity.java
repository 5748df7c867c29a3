/*
 * Shows which of the user's devices and scenes are picked for the home widget, and lets the user
 * rename or remove them. Device rows come from joining the ids stored in WidgetInfoDBManager with
 * the local device store. Scene rows come from joining the stored scene ids with the scene list
 * fetched over the network. A long press stores the chosen item in smartDevInfo or sceneBean and
 * opens a popup. From there the rename dialog sends a server request, or the item's id is deleted
 * from the widget database. Every asynchronous result comes back as a message to mHandler, whose
 * what-code chooses whether initDeviceData or initSceneData runs again to rebuild the lists.
 */
package com.mivaro.widget.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.suningopen.RequestUtils;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.findDevices.DeviceAddHomePageActivity;
import com.mivaro.smarthome.ui.scene.SceneActivity;
import com.mivaro.smarthome.ui.scene.SceneConstants;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.bluetooth.commonfatscale.view.MyListView;
import com.mivaro.widget.adapter.WidgetDeviceAdapter;
import com.mivaro.widget.adapter.WidgetScenceAdapter;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Registered with ARouter under this path, so it can be opened by its route string as well as by
 * class.
 */
@Route(path = "/widget/WidgetMainActivity")
public class WidgetMainActivity extends SmartHomeBaseActivity {
    private static final String TAG = "WidgetMainActivity";
    /**
     * Public static flags that code outside this instance can set; onResume reloads the matching
     * list once and clears the flag, so a set flag survives until the screen is next resumed.
     */
    public static boolean deviceNeedUpdate;
    public static boolean sceneNeedUpdate;
    /**
     * Each "no" layout and its "has" counterpart are always switched together, one VISIBLE and the
     * other GONE.
     */
    private LinearLayout llNoDevice;
    private LinearLayout llNoSence;
    private LinearLayout llHasDevice;
    private LinearLayout llHasSence;
    private MyListView addDevList;
    private MyListView addSceneList;
    private WidgetDeviceAdapter deviceAdapter;
    private WidgetScenceAdapter sceneAdapter;
    private String userId;
    private LinearLayout llAddDev;
    private LinearLayout llAddSence;
    private WidgetInfoDBManager widgetInfoDBManager;
    /**
     * Devices shown in the widget list, in the order of the ids stored in the widget database; the
     * device long-click handler indexes into this list by row position.
     */
    private List<SmartDeviceInfo> devices = new ArrayList<SmartDeviceInfo>();
    /**
     * Raw scene list from the last 1792 message, including scenes without device content.
     */
    private List<SceneBean> allSences = new ArrayList<SceneBean>();
    /**
     * Scenes from allSences that have at least one content entry; only these can be matched
     * against the widget's scene ids.
     */
    private List<SceneBean> sences = new ArrayList<SceneBean>();
    /**
     * Scenes actually shown; cleared before each network query and filled again when the 1792
     * result arrives.
     */
    private List<SceneBean> addsences = new ArrayList<SceneBean>();

    private List<String> addDeviceIds = new ArrayList<String>();
    private List<Long> addSceneIds = new ArrayList<Long>();

    /**弹出popmenu*/
    private PopupWindow mPopWindow;
    /**
     * Anchor view for showAtLocation when the long-press popup opens.
     */
    private RelativeLayout rl_body;
    private EditText mRenameEditText;
    /**
     * Item chosen by the last long press; showRenameDialog and sendModifyDSceneName read these
     * rather than taking parameters.
     */
    private SmartDeviceInfo smartDevInfo;
    private SceneBean sceneBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_main);
        // userId stays null without a logged-in user, and the data loaders then return early,
        // leaving both lists empty.
        if(ApplicationUtils.getInstance().getUserBean() != null){
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }
        widgetInfoDBManager = new WidgetInfoDBManager(this);
        rl_body = (RelativeLayout) findViewById(R.id.rl_body);
        initTitle();
        initViews();

        // The device list is first built from the local store straight away; the 1794 reply to the
        // request below builds it again after the store has been refreshed.
        initDeviceData();
        initSceneData();
        RequestUtils.getDeviceListNew(this, mHandler, 1794); // the account's devices into the device store, then listed again

    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.widget_main_title));
        ImageButton button = (ImageButton) findViewById(R.id.btn_left);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        llNoDevice = findViewById(R.id.ll_no_device);
        llNoSence = findViewById(R.id.ll_no_sence);
        llHasDevice = findViewById(R.id.ll_has_device);
        llHasSence = findViewById(R.id.ll_has_sence);

        llAddDev = (LinearLayout) findViewById(R.id.ll_add_dev);
        llAddDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("015004001");
                Intent addDevIntent = new Intent(WidgetMainActivity.this, WidgetAddDevActivity.class);
                startActivity(addDevIntent);
            }
        });
        llAddSence = (LinearLayout) findViewById(R.id.ll_add_sence);
        llAddSence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("015004002");
                Intent addSceneIntent = new Intent(WidgetMainActivity.this, WidgetAddSenceActivity.class);
                startActivity(addSceneIntent);
            }
        });
        addDevList = (MyListView) findViewById(R.id.add_dev_list);
        addSceneList = (MyListView) findViewById(R.id.add_scene_list);
        deviceAdapter = new WidgetDeviceAdapter(this);
        addDevList.setAdapter(deviceAdapter);
        // The row position is used as an index into devices, the list last passed to
        // deviceAdapter. Returning false leaves the long click unconsumed.
        addDevList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String deviceName = devices.get(position).getName();
                String deviceID = devices.get(position).getDeviceId();
                smartDevInfo = devices.get(position);
                showPopMenu(1, deviceName, deviceID);
                return false;
            }
        });
        sceneAdapter = new WidgetScenceAdapter(this);
        addSceneList.setAdapter(sceneAdapter);
        addSceneList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String sceneName = addsences.get(position).getSceneName();
                // The scene id goes into showPopMenu as a string, and the delete branch turns it
                // back into a long with Long.parseLong.
                String sceneId = String.valueOf(addsences.get(position).getSceneId());
                sceneBean = addsences.get(position);
                showPopMenu(2, sceneName, sceneId);
                return false;
            }
        });
    }

    private void initDeviceData() {
        // Without a user id nothing is read, and the layouts keep whatever visibility they already
        // have.
        if (TextUtils.isEmpty(userId)) return;
        List list = DbSingleton.getDeviceList(userId);
        if(list != null){
            // The empty or filled layout depends on whether the store holds any device for the
            // user, not on whether any device was picked for the widget.
            if(list.size() != 0){
                llNoDevice.setVisibility(View.GONE);
                llHasDevice.setVisibility(View.VISIBLE);
            }else{
                llNoDevice.setVisibility(View.VISIBLE);
                llHasDevice.setVisibility(View.GONE);
            }
        }else{
            llNoDevice.setVisibility(View.VISIBLE);
            llHasDevice.setVisibility(View.GONE);
        }
        devices.clear();

        // The widget ids drive the outer loop, so the result follows their order. For example, a
        // store of [A, B, C] and ids [C, X, A] give devices [C, A]: X has no match and is dropped,
        // and an id listed twice would add its device twice.
        addDeviceIds = widgetInfoDBManager.queryDeviceIds(userId);
        if (list != null) {
            for (int i = 0, len = addDeviceIds.size(); i < len; i++) {
                for (SmartDeviceInfo bean : (List<SmartDeviceInfo>)list) {
                    if (bean.getDeviceId().equals(addDeviceIds.get(i))) {
                        devices.add(bean);
                        break;
                    }
                }
            }
        }
        deviceAdapter.setData(devices);
    }

    private void initSceneData() {
        // When offline, isNetworkConnected only shows a toast, and the scene list on screen is
        // left as it was.
        if(isNetworkConnected()){
            displayProgressDialog(getResources().getString(R.string.widget_main_loading));
            // addsences is emptied before the query, so the 1792 handler appends to a fresh list.
            addsences.clear();
            Scene.getInstance().querySceneList(mHandler, 1792);
        }
    }

    /**
     * The Handler is built in a field initializer, so it is bound to the thread that creates the
     * activity, and handleMessage runs there. This is why network callbacks post messages here
     * instead of touching views.
     */
    public Handler mHandler = new Handler(){

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1792:    //查询场景列表成功
                    hideProgressDialog();
                    if (msg.getData() != null) {
                        // The whole previous list is replaced by the scene list carried in
                        // msg.obj.
                        allSences = (ArrayList<SceneBean>) msg.obj;
                    }
                    //只保留有设备内容的场景
                    sences.clear();

                    if (allSences != null && allSences.size() != 0) {
                        for (SceneBean bean : allSences) {
                            if (bean.getSceneContentList() != null && bean.getSceneContentList().size() != 0){
                                sences.add(bean);
                            }
                        }
                    }
                    // With no scene that has content, only the empty layout is switched on;
                    // sceneAdapter is not given new data in this branch.
                    if (sences == null || sences.size() == 0) {
                        llNoSence.setVisibility(View.VISIBLE);
                        llHasSence.setVisibility(View.GONE);
                    }else{
                        llNoSence.setVisibility(View.GONE);
                        llHasSence.setVisibility(View.VISIBLE);
                        // Returning here skips setData, so scenes are shown only for a known user.
                        if(TextUtils.isEmpty(userId))return;
                        addSceneIds = widgetInfoDBManager.querySceneInfos(userId);
                        // Unlike devices, the outer loop runs over the scene list, so addsences
                        // keeps server order. Ids are compared with Long.equals, and the break
                        // stops one scene from being added more than once.
                        for(int i = 0,len = sences.size();i < len;i++){
                            for(int j = 0;j < addSceneIds.size(); j++){
                                if(sences.get(i).getSceneId().equals(addSceneIds.get(j))){
                                    addsences.add(sences.get(i));
                                    break;
                                }
                            }
                        }
                        sceneAdapter.setData(addsences);
                    }
                break;
                case 1793:    //场景更新结果
                    if (msg.obj != null) {
                        SceneUpdateRes updateRes = (SceneUpdateRes) msg.obj;
                        // Only the code string "0" counts as success; a successful rename then
                        // runs the scene query again so the new name is shown.
                        if (updateRes.getCode().equals("0")) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.widget_main_change_name_success), Toast.LENGTH_SHORT).show();
                            initSceneData();
                        } else {
                            Toast.makeText(getApplicationContext(), updateRes.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null result object means no response was parsed, and the shared scene
                        // toast with argument 0 is shown instead of a description.
                        SceneConstants.sceneShowToast(mContext, 0);
                    }
                    break;
                // The reply to getDeviceListNew from onCreate: rebuild the list from the
                // now-updated device store.
                case 1794:
                    initDeviceData();
                    break;
                // Success from sendModifyDeviceName, which has already written the nickname to the
                // store, so initDeviceData picks up the new name.
                case 1540:
                    hideProgressDialog();
                    initDeviceData();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_rename_success), Toast.LENGTH_SHORT).show();
                    break;
                case 1541:
                    hideProgressDialog();
                    // Uses the server's message when the task supplied one; an empty or null obj
                    // falls back to the generic rename-failure text.
                    Toast.makeText(getApplicationContext(), TextUtils.isEmpty((String) msg.obj)?getResources().getString(R.string.device_rename_fail):(String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Public methods that take a View, in the form used by android:onClick in layouts; they open
     * the general add-device and scene screens rather than the widget pickers started by llAddDev
     * and llAddSence.
     */
    public void goAddDevice(View v){
        startActivity(new Intent(this, DeviceAddHomePageActivity.class));
    }

    public void goAddSence(View v){
        startActivity(new Intent(this, SceneActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared only after its reload starts. A scene reload when offline still
        // clears the flag, even though nothing is fetched.
        if (deviceNeedUpdate) {
            initDeviceData();
            deviceNeedUpdate = false;
        }
        if (sceneNeedUpdate) {
            initSceneData();
            sceneNeedUpdate = false;
        }
    }
    /**显示popmenu*/
    private void showPopMenu(final int type, String deviceName, final String deviceID) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.widget_longclick_pop_layout, null);
        // The popup fills the screen, and pop_top_view acts as a tinted backdrop whose tap closes
        // it.
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View popTopView = (View)popupView.findViewById(R.id.pop_top_view);
        TextView cancle = (TextView)popupView.findViewById(R.id.cancle_pop_menu);
        TextView popDeviceName = (TextView)popupView.findViewById(R.id.device_name_tv);
        TextView txt_delete = (TextView)popupView.findViewById(R.id.txt_delete);
        LinearLayout modify_device_name_tv = (LinearLayout)popupView.findViewById(R.id.modify_device_name_tv);
        LinearLayout delete_device_tv = (LinearLayout)popupView.findViewById(R.id.delete_device_tv);
        //设备名称
        popDeviceName.setText(deviceName);
        if(type == 1){
            txt_delete.setText("删除设备    ");
        }else if(type ==2){
            txt_delete.setText("删除场景    ");
        }
        //popmenu点击事件写在这了。
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopup();
            }
        });
        modify_device_name_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog reads the item saved by the long-click listener, so it must be opened
                // from a popup started by that listener.
                showRenameDialog(type);
                dismissPopup();
            }
        });
        delete_device_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting touches only the widget database, not the device or scene itself, and
                // needs a user id to pick the right rows.
                if (TextUtils.isEmpty(userId)) return;
                if(type == 1){
                    StaticUtils.setElementNo("015004005");
                    widgetInfoDBManager.deleteDeviceIdById(deviceID,userId);
                    // The device list is rebuilt at once from local data. The scene list instead
                    // needs the network query in initSceneData to redraw.
                    initDeviceData();
                }else if(type == 2){
                    StaticUtils.setElementNo("015004006");
                    widgetInfoDBManager.deleteSceneById(Long.parseLong(deviceID),userId);
                    initSceneData();
                }
                dismissPopup();
            }
        });
        popTopView.setBackgroundColor(Color.parseColor("#55000000"));
        popTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(rl_body, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * popmenu消失
     */
    private void dismissPopup() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**显示修改设备名称或场景名称dialog*/
    private void showRenameDialog(final int type) {
        // The field starts with the device nickname, or its name when no nickname is set, or with
        // the scene name. It stays empty when no item is selected.
        String sentName = "";
        if(type == 1){
            if (smartDevInfo != null) {
                String sName = smartDevInfo.getNickName();
                if (TextUtils.isEmpty(sName)) {
                    sName = smartDevInfo.getName();
                }
                sentName = sName;
            }
        }else if(type == 2){
            if(sceneBean != null){
                sentName = sceneBean.getSceneName();
            }
        }
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.rename_dialog_layout, null);
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.rename_dialog_cancle);
        final TextView txtOk = (TextView)dialogView.findViewById(R.id.rename_dialog_ok_btn);
        mRenameEditText = (EditText) dialogView.findViewById(R.id.rename_edit);
        if(type == 1){
            mRenameEditText.setHint(getResources().getString(R.string.widget_main_edit_dev));
        }else if(type == 2){
            mRenameEditText.setHint(getResources().getString(R.string.widget_main_edit_scene));
        }
        // The text is set before the watcher below is attached, so this first value is neither
        // trimmed to the length limit nor used to set the state of the OK button.
        mRenameEditText.setText(sentName);

        DelImgView deviceNameImgView = (DelImgView) dialogView.findViewById(R.id.device_name_img_delete);
        deviceNameImgView.setVisibility(View.VISIBLE);

        deviceNameImgView.setOperEditText(mRenameEditText);

        mRenameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //edittext内容变化事件监听，调用接口判断是否为表情字符串
                if (TextUtils.isEmpty(s)) {
                    txtOk.setTextColor(getResources().getColor(R.color.gray));
                    txtOk.setEnabled(false);
                } else {
                    txtOk.setEnabled(true);
                    txtOk.setTextColor(getResources().getColor(R.color.air_mode_txt_color));
                }
                LogX.d(TAG, "showRenameDialog:s=" + s + ";start=" + start + ";before=" + before + ";count=" + count);
                try {
                    CommonUtils.delEditTextEmoji(s, mRenameEditText);
                } catch (Exception e) {
                    LogX.e(TAG, "showRenameDialog:e=" + e);
                }
                //名称长度限制为20，非ASCII字符按2计
                int t = 0;
                int cut_index = 0;
                // Counts width with ASCII as 1 and any other char as 2, and records the first
                // index where the total passes 20. For example, "abc" followed by nine Chinese
                // characters reaches 21 at index 11, so the text is cut to 11 chars with width 19.
                for (int i = 0; i < s.length(); i++) {
                    if ((int) s.charAt(i) < 128) {
                        t += 1;
                    } else {
                        t += 2;
                    }
                    if (t > 20) {
                        cut_index = i;
                        break;
                    }
                }
                if (t > 20) {
                    CharSequence new_s = s.subSequence(0, cut_index);

                    // setText calls this watcher again with the shorter text; it then fits within
                    // 20 and no further cut happens, and the cursor is moved to the end.
                    mRenameEditText.setText(new_s);
                    int index = mRenameEditText.getText().length();
                    mRenameEditText.setSelection(index);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mRenameEditText.getText())) {
                    dialog.dismiss();
                    if(type == 1){
                        StaticUtils.setElementNo("015004004");
                        if (smartDevInfo != null) {
                            String macId = smartDevInfo.getDeviceMac();
                            // The device is renamed by its MAC address, with the typed text as the
                            // new nickname.
                            sendModifyDeviceName(macId, mRenameEditText.getText().toString());
                        }
                    }else if(type == 2){
                        StaticUtils.setElementNo("015004003");
                        // The new name is set on sceneBean first because sendModifyDSceneName
                        // builds the request from that bean. The old name is put back afterwards.
                        String oldSceneName = sceneBean.getSceneName();
                        sceneBean.setSceneName(mRenameEditText.getText().toString());
                        sendModifyDSceneName();
                        sceneBean.setSceneName(oldSceneName);
                    }
                } else {
                    if(type == 1){
                        displayToast(getResources().getString(R.string.widget_main_edit_new_dev));
                    }else if(type == 2){
                        displayToast(getResources().getString(R.string.widget_main_edit_new_scene));
                    }
                }

            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
        // The listener is attached after show, and requestFocus below fires it, so the soft
        // keyboard is forced visible when the dialog opens.
        mRenameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mRenameEditText.requestFocus();
    }

    //修改设备名称
    private void sendModifyDeviceName(final String macId, final String nickName) {
        // Unlike the scene rename, this path checks the network itself and returns with a toast
        // before showing a progress dialog.
        if(!HttpUtil.isNetworkConnected()){
            displayToast(getString(R.string.network_withoutnet));
            return;
        }
        displayProgressDialog(getResources().getString(R.string.widget_main_loading));
        ModifyDeviceNameTask task = new ModifyDeviceNameTask(macId, nickName);
        // The header type and empty body are the arguments this task is configured with before
        // execute; their meaning lives in the task class.
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
                // A null result posts 1541 with no message text.
                if (data == null) {
                    mHandler.sendEmptyMessage(1541);
                    return;
                }
                // Every branch below posts exactly one message (1540 or 1541) to mHandler, and the
                // handler also hides the progress dialog shown above.
                Message message = mHandler.obtainMessage();
                if (data.isSuccess()) {
                    Map map = new HashMap();
                    try {
                        // If parsing fails, map stays the empty HashMap created above, and "ret"
                        // is then looked up in that empty map.
                        map = JsonUtil.buildJSONMap((String) data.getData());
                    } catch (JSONException e) {
                        LogX.e(TAG, "sendModifyDeviceName:e=" + e);
                    }
                    String ret = JsonUtil.getJSONValue(map, "ret");
                    if (ret.equals("0")) {
                        // The local store is updated before 1540 is posted, so the handler's
                        // initDeviceData already sees the new nickname.
                        DbSingleton.getSingleton().updateNickNameByMac(macId, nickName);
                        message.what = 1540;
                        message.obj = nickName;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 1541;
                        message.obj = JsonUtil.getJSONValue(map, "msg");
                        mHandler.sendMessage(message);
                    }
                } else {
                    message.what = 1541;
                    // A request that did not succeed reports the generic load-failure text, not a
                    // server message.
                    message.obj = getResources().getString(R.string.widget_main_load_fail);
                    mHandler.sendMessage(message);
                }
            }
        });
        task.execute();
    }

    //修改场景名称
    private void sendModifyDSceneName() {
        // Builds the update from the current sceneBean fields; the caller sets the new name on
        // sceneBean before calling. The result arrives in mHandler as 1793.
        SceneUpdateReq updateRequest = new SceneUpdateReq();
        updateRequest.setSceneId(sceneBean.getSceneId());
        List<SceneAddedDevBean> tempList = sceneBean.getSceneContentList();
        if (tempList != null && tempList.size() > 0) {
            for (SceneAddedDevBean devbean : tempList) {
                // Each content entry's model id is filled from the device store by its mcId before
                // sending, and entries whose device is not found get an empty string.
                devbean.setModelId(getModelId(devbean.getMcId()));
            }
        }
        updateRequest.setSceneContentList(tempList);
        updateRequest.setSceneIconUrl(sceneBean.getSceneIconUrl());
        updateRequest.setSceneName(sceneBean.getSceneName());
        updateRequest.setTimerExpression(sceneBean.getTimerExpression());
        Scene.getInstance().updateScene(updateRequest, mHandler, 1793);
    }

    /**
     * Looks up the device whose id equals mcId and returns its category as the model id. Returns
     * "" when mcId is empty or no device matches.
     */
    private String getModelId(String mcId) {
        String modelId = "";
        if (TextUtils.isEmpty(mcId)) return "";
        SmartDeviceInfo deviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(mcId);
        if (deviceInfo != null) {
            modelId = deviceInfo.getDeviceCategory();

        }
        return modelId;
    }

    /**
     * Shows the no-connection toast as a side effect each time it returns false.
     */
    private boolean isNetworkConnected() {
        boolean hasNet = UIHelper.isNetworkConnected(this);
        if (!hasNet) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
