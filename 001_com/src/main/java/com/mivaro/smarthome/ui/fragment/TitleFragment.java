/*
 * A reusable title bar fragment with a back area, a title, "more", reserve and right icons, and a
 * tap area that forwards clicks to listeners set by the host. The "more" popup is filled from the
 * list given to setMoreDatas. Each picked entry is dispatched by its label to rename, share,
 * device details, delete or room management. Renaming starts an edit-name activity for a result,
 * sends the new name over the network, and posts 1540 (success) or 1541 (failure) to mHandler,
 * which updates the database, the title and onModifyNameListener. Device fields must be set
 * through setDatas or the setters before the menu is used, and the view setters need onCreateView
 * to have run.
 */
package com.mivaro.smarthome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.dialog.AirDeleteDeviceDialog;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.tittlefragmentlibrary.R;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DevicesUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.more.widget.pop.AirMorePopManager;
import com.mivaro.smarthome.view.more.widget.pop.AirPopupWindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as both listeners of the popup created in doMore; item clicks drive all device actions,
 * while onPopResult does nothing.
 */
public class TitleFragment extends Fragment implements
    AirPopupWindowManager.OnItemClicker,AirPopupWindowManager.OnResultPopListener {
    private static final String TAG = "TitleFragment";
    /**
     * Request code used both when starting the edit-name screen and when matching its result in
     * onActivityResult.
     */
    public static final int NEW_DEVICE_NAME = 0x0001;
    private View view;
    private RelativeLayout backRootView;
    private TextView titleView;
    private ImageView moreView;
    private OnBackListener onBackListener;
    private OnRightListener onRightListener;
    private OnReserveListener onReserveListener;
    private ImageView reserveView;
    private TextView rightView;
    private OnMoreListener onMoreListener;
    private OnModifyNameListener onModifyNameListener;
    private Activity mActivity;
    /**
     * Popup entries; onItemClick reads this list by the clicked position, so it must match the
     * list handed to AirMorePopManager in doMore.
     */
    private List<AirPopupWindowManager.PopListInfo> datas;
    /**
     * Key for rename, delete, share, details and room lookups; every one of those actions returns
     * early or does nothing useful while it is empty.
     */
    private String mDeviceId;
    private String mDeviceCategory;
    private String mPreNickName;
    /**
     * Set by setDatas or setmMacId, and overwritten in showDetailActivity with the matched
     * record's device id.
     */
    private String mMacId;
    private String mGwId;
    /**
     * Cached between actions: showDetailActivity and the room-management branch both write it, and
     * a value from an earlier lookup stays when a later lookup finds no record.
     */
    private String mFamilyId;
    public Intent intent;
    private String mDeviceCategoryName;
    //是否是传感器
    private boolean isPanel=false;
    private String mIconUrl;
    private String mName;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 修改名称成功
                case 1540:
                    Toast.makeText(mActivity, "设备名称修改成功", Toast.LENGTH_SHORT)
                        .show();
                    // The database row is looked up by mDeviceId; mPreNickName takes the new name
                    // only if this update returns true, otherwise the title and listener keep the
                    // previous name.
                    if (SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId,msg.obj.toString())){
                        mPreNickName = msg.obj.toString();
                    }
                    setTitle(mPreNickName);
                    if (onModifyNameListener != null) {
                        onModifyNameListener.onModifyName(mPreNickName);
                    }
                    break;
                // 修改名称失败
                case 1541:
                    setTitle(mPreNickName);
                    // Callbacks always put a String in obj; the catch shows a generic failure
                    // toast if obj is null and toString throws.
                    try {
                        String message = msg.obj.toString();
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public boolean isPanel() {
        return isPanel;
    }

    public void setPanel(boolean panel) {
        isPanel = panel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // view must be assigned before the init calls below, because each one looks up its child
        // through view.findViewById.
        view = inflater.inflate(R.layout.titlemodule_fragment_title, null);
        initBack();
        initTitle();
        initMore();
        initRight();
        initReserve();
        initTouch();
        return view;
    }

    /**
     * Call before the popup is used, because rename, share and delete read these fields when an
     * entry is clicked.
     */
    public void setDatas(String deviceId, String macId, String preNickName,
        String deviceCategory) {
        this.mDeviceId = deviceId;
        this.mMacId = macId;
        this.mPreNickName = preNickName;
        this.mDeviceCategory = deviceCategory;
    }

    private void initBack() {
        backRootView = view.findViewById(R.id.back_root);
        backRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack();
            }
        });
    }

    private void initTitle() {
        titleView = view.findViewById(R.id.title);
    }

    private void initMore() {
        moreView = view.findViewById(R.id.more);
    }

    private void initRight() {
        rightView = view.findViewById(R.id.right_view);
    }

    private void initReserve() {
        reserveView = view.findViewById(R.id.reserve);
    }

    /**
     * One tap notifies every listener that is set, in the order more, reserve, right, and a rapid
     * second tap is dropped by isFastDoubleClick; the popup itself opens only when something calls
     * doMore.
     */
    private void initTouch() {
        RelativeLayout rootView = view.findViewById(R.id.touch);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (onMoreListener != null) {
                    onMoreListener.onMore();
                }
                if (onReserveListener != null) {
                    onReserveListener.onReserve();
                }
                if (onRightListener != null) {
                    onRightListener.onRight();
                }
            }
        });
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setmDeviceCategory(String mDeviceCategory) {
        this.mDeviceCategory = mDeviceCategory;
    }

    public void setmMacId(String mMacId) {
        this.mMacId = mMacId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the matching request code, RESULT_OK and a non-null intent; an empty returned name
        // sends nothing.
        if (requestCode == NEW_DEVICE_NAME && resultCode == Activity.RESULT_OK && data != null) {
            String newName = data.getStringExtra("back_edit_name");
            if (!TextUtils.isEmpty(newName)) {
                sendModifyDeviceName(mDeviceId, newName);
            }
        }
    }

    /**
     * 发送更新设备名字
     *
     */
    private void sendModifyDeviceName(String deviceId, final String nickName) {
        // The network check comes first and is the only one that shows a toast; an empty deviceId
        // returns silently.
        if (!SnHttpUtil.isNetworkConnected()) {
            Toast.makeText(mActivity, "网络连接不可用，请检查您的手机网络",
                Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // Request body is JSON with two fields, for example {"deviceId":"d1","deviceName":"Lamp"}.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceName", nickName);

        String params = GsonUtils.toJson(map);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
            SmartHomeUrlsItApig.rename, null,
            10, params, true, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1541;
                msg.obj = "操作失败";
                mHandler.sendMessage(msg);
            }

            @Override
            public void getSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                // Four outcomes: a null response gives 1541; an unparseable body gives 1541 with a
                // fetch-failed text; responseCode "0" gives 1540 carrying nickName; any other code
                // gives 1541 with the server message, or an empty string if it is null.
                if (response != null) {
                    HttpItapigBaseBean itapigBaseBean = null;
                    try {
                        itapigBaseBean = GsonUtils.fromJsonObject(response, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (itapigBaseBean != null) {
                        if ("0".equals(itapigBaseBean.getResponseCode())) {
                            msg.what = 1540;
                            msg.obj = nickName;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = 1541;
                            msg.obj = StringUtil
                                .getNotNullStr(itapigBaseBean
                                    .getResponseMsg());
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 1541;
                        msg.obj = "信息获取失败";
                        mHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 1541;
                    msg.obj = "操作失败";
                    mHandler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }

    public void setMoreDatas(List<AirPopupWindowManager.PopListInfo> datas) {
        this.datas = datas;
    }

    /**
     * Also overwrites mPreNickName, so whatever is shown here becomes the prefill for renaming and
     * the name sent when sharing; titleView exists only after onCreateView.
     */
    public void setTitle(String name) {
        titleView.setText(name);
        mPreNickName = name;
    }

    public void setTitleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size, e.g. 0,0,48,48.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTitleColor(String color) {
        // Color.parseColor throws IllegalArgumentException for unparseable input such as "red1";
        // "#RRGGBB" or "#AARRGGBB" strings work.
        titleView.setTextColor(Color.parseColor(color));
    }

    public void setBackViewColor(String color) {
        ImageView backView = view.findViewById(R.id.title_back);
        backView.setColorFilter(Color.parseColor(color));
    }

    public void setMoreViewColor(String color) {
        // Looks up the same R.id.more view held in moreView and tints it.
        ImageView backView = view.findViewById(R.id.more);
        backView.setColorFilter(Color.parseColor(color));
    }

    public void setMoreBackgroud(int resId) {
        moreView.setBackgroundResource(resId);
    }

    public void setReserveBackgroud(int resId) {
        // The null check lets this run before onCreateView without throwing; setMoreBackgroud has
        // no such check.
        if (reserveView != null) {
            reserveView.setBackgroundResource(resId);
        }
    }

    public void setReserveVisibility() {
        if (reserveView != null) {
            reserveView.setVisibility(View.VISIBLE);
        }
    }

    public void setRight(String right) {
        rightView.setText(right);
    }

    public void setRightVisibility() {
        rightView.setVisibility(View.VISIBLE);
    }

    public void setMoreVisibility() {
        moreView.setVisibility(View.VISIBLE);
    }

    public void setMoreInVisibility() {
        moreView.setVisibility(View.INVISIBLE);
    }

    public void setTitleBackgroud(String color) {
        View rootView = view.findViewById(R.id.root);
        rootView.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleBackgroud(int resId) {
        View rootView = view.findViewById(R.id.root);
        // resId must name a color resource, since it is resolved through getColor rather than used
        // as a drawable.
        rootView.setBackgroundColor(getResources().getColor(resId));
    }

    public void setVisibility(int visibility) {
        // Changes the inner root layout rather than the fragment's own view, and getVisibility
        // reads the same layout.
        view.findViewById(R.id.root).setVisibility(visibility);
    }

    public int getVisibility() {
        return view.findViewById(R.id.root).getVisibility();
    }

    public void doMore() {
        // Nothing opens when no entries were supplied; the popup is anchored to the fragment's
        // root view.
        if (datas == null || datas.size() == 0) {
            return;
        }
        AirMorePopManager manager = new AirMorePopManager(mActivity, datas, this,this);
        manager.showPop(view);
    }

    private void doBack() {
        // A back listener replaces the default finish of the hosting activity.
        if (onBackListener != null) {
            onBackListener.onBack();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are matched by their label text, so labels supplied through setMoreDatas must
        // equal these cases exactly; other labels do nothing.
        String name = datas.get(position).name;
        if (TextUtils.isEmpty(name)) {
            return;
        }
        switch (name) {
            case "修改名称":
                //修改名称
                ModuleManager.gotoCommonEditNameActivityForFragment(this, NEW_DEVICE_NAME,
                        StringUtil.getNotNullStr(mPreNickName), "修改名称", "请输入设备名称");
                break;
            case "分享控制权":
                //分享控制
                shareControl();
                break;
            case "设备详情":
                //设备详情
                showDetailActivity();
                break;
            case "删除设备":
                //删除设备
                if (TextUtils.isEmpty(mDeviceId)){
                    return;
                }
                // Devices whose category marks them as a TV are not deleted here; the user gets a
                // tip instead.
                if (DevicesUtil.isTVByModuleId(mDeviceCategory)){
                    TipToast.tip("请至电视机上退出登录");
                    return;
                }
                new AirDeleteDeviceDialog(mActivity, R.style.AirDialog, mDeviceId).show();
                break;
            case "房间管理":
                //房间管理
                SmartDeviceInfo smartDeviceInfoByDeviceId = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
                if (smartDeviceInfoByDeviceId != null){
                    mFamilyId =smartDeviceInfoByDeviceId.getFamilyId();
                }
                if (TextUtils.isEmpty(mFamilyId)){
                    TipToast.tip("该功能已删除！");
                    return;
                }
                ModuleManager.gotoRoomManagerActivity(getActivity(),mFamilyId);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPopResult(int result) {
    }

    public interface OnModifyNameListener {
        void onModifyName(String nickName);
    }

    public void setOnModifyNameListener(OnModifyNameListener onModifyNameListener) {
        this.onModifyNameListener = onModifyNameListener;
    }

    public void setOnRightListener(OnRightListener onRightListener) {
        this.onRightListener = onRightListener;
    }

    public interface OnBackListener {
        void onBack();

    }

    public void setOnReserveListener(OnReserveListener onReserveListener) {
        this.onReserveListener = onReserveListener;
    }

    public interface OnReserveListener {
        void onReserve();
    }

    public interface OnRightListener {
        void onRight();
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        onMoreListener = listener;
    }

    public interface OnMoreListener {
        void onMore();
    }

    /**
     * 获取所有设备列表
     *
     * @param userId userId
     */
    private List<SmartDeviceInfo> getDeviceList(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<SmartDeviceInfo> devices = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(
                userId);
        return devices;
    }
    private void showDetailActivity() {
        if(TextUtils.isEmpty(mDeviceId)){
            return;
        }
        // Only name and icon are cleared before the search; mGwId and mFamilyId keep values from
        // earlier lookups if no record matches.
        mName = null;
        mIconUrl = null;
        // The user id comes from the preferences key "usrId"; if it is missing, getDeviceList
        // returns null and the loop is skipped.
        String userId = SnSPUtils.getInstance().readPreferencesString("usrId",null);
        List<SmartDeviceInfo> deviceList = getDeviceList(userId);
        if (deviceList != null){
            for (SmartDeviceInfo smartDeviceInfo:deviceList){
                // Stops at the first record with the same device id; the rest of the list is not
                // checked.
                if(mDeviceId.equals(smartDeviceInfo.getDeviceId())){
                    mDeviceCategoryName = smartDeviceInfo.getModelName();
                    mName = smartDeviceInfo.getName();
                    mIconUrl = smartDeviceInfo.getRemotePic();
                    mMacId =smartDeviceInfo.getDeviceId();
                    mGwId = smartDeviceInfo.getGwId();
                    mFamilyId = smartDeviceInfo.getFamilyId();
                    break;
                }
            }
        }
        // Details open only when a family id is known, from this search or from an earlier one.
        if (TextUtils.isEmpty(mFamilyId)){
            TipToast.tip("mFamilyId is null");
            return;
        }
        // Only mDeviceId, mGwId and isPanel are handed on to the detail screen.
        ModuleManager.gotoDeviceDetailActivity(getActivity(), mDeviceId, mGwId,isPanel);
    }

    /**
     * 分享控制
     */
    private void shareControl(){
        if(TextUtils.isEmpty(mDeviceId)){
            return;
        }
        // The record only has to exist; the bundle below is built from this fragment's fields, not
        // from the record.
        SmartDeviceInfo smartDeviceInfoByDeviceId = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
        if (smartDeviceInfoByDeviceId == null){
            TipToast.tip("设备详情获取失败！");
            return;
        }
        Bundle bundle = new Bundle();
        // The "macId" key carries mDeviceId, and "deviceName" carries the name currently shown in
        // the title.
        bundle.putString("macId",mDeviceId);
        bundle.putString("deviceCategory",mDeviceCategory);
        bundle.putString("deviceName",mPreNickName);
        ModuleManager.gotoShareControlActivity(mActivity,bundle);
    }
}
