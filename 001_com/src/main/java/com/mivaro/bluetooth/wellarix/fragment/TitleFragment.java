/*
 * Shows a device title bar with a back area, a title, a "more" icon and a right-hand text view,
 * and turns taps on these into device actions. The back area notifies an optional OnBackListener
 * and then finishes the host activity. One touch area opens the more popup if that icon is shown,
 * or else calls OnTitleListener.onRightViewClicked. The popup's item positions map to rename,
 * device detail, delete and group management. A rename sends a network request whose response
 * handler posts a message to mHandler, which updates the local database, the title and the
 * listener. The public view setters work only after onCreateView, because every view field is null
 * until then.
 */
package com.mivaro.bluetooth.wellarix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.device.ModifyDeviceNameRequest;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.ui.device.GroupManagerActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 标题栏
 */
public class TitleFragment extends Fragment implements AirPopupWindowManager.OnItemClicker,
        AirPopupWindowManager.OnResultPopListener {
    /**
     * 日志
     */
    private static final String TAG = "TitleFragment";

    private RelativeLayout root;

    /**
     * Inflated layout that every init method and setTitleBackgroud searches for child views; it is
     * null before onCreateView runs.
     */
    private View view;

    // 控件

    private TextView titleView;

    private RelativeLayout backRootView;

    private TextView titleRootView;

    private TextView rightView;

    private ImageView moreView;


    private OnBackListener onBackListener;

    private OnTitleListener onTitleListener;

    /**
     * Copied from ActionConstants.MAC_ID by initDatas and used as the device key for rename,
     * delete, the database nickname update and the detail lookup.
     */
    private String mDeviceId;

    private String mDeviceCategory;

    /**
     * Starts from ActionConstants.TITLE and is replaced only when a successful rename is also
     * written to the local database.
     */
    private String mPreNickName;

    private String mDeviceCategoryName;

    private String mName;

    private String mIconUrl;
    /**
     * Starts as the same constant as mDeviceId, and showDetailActivity overwrites it with the MAC
     * read from the matching device record.
     */
    private String mMacId;

    /**
     * Called before the host activity is finished, so it cannot stop the finish.
     */
    public interface OnBackListener {
        public void onBackListener();
    }

    /**
     * onModifyName receives the nickname shown after a successful rename; onRightViewClicked fires
     * from the touch area when the more icon is hidden and the right view is shown.
     */
    public interface OnTitleListener {
        public void onModifyName(String name);

        public void onRightViewClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not applied against a
        // container.
        view = inflater.inflate(R.layout.fragment_title, null);

        root = (RelativeLayout) view.findViewById(R.id.root);
        // Default bar colour; setTitleBackgroud can replace it later.
        root.setBackgroundColor(getResources().getColor(R.color.color_87CEF0));

        // Each init method below finds its view through the field set above, so this sequence must
        // follow the inflate.
        initDatas();
        initBack();
        initTitle();
        initMore();
        initRightView();
        initTouch();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 初始化数据
     */
    private void initDatas() {

        mDeviceId = ActionConstants.MAC_ID;
        mMacId = ActionConstants.MAC_ID;
        mPreNickName = ActionConstants.TITLE;
        mDeviceCategory = ActionConstants.MODEL_ID;
    }

    /**
     * 初始化返回
     */
    private void initBack() {
        backRootView = (RelativeLayout) view.findViewById(R.id.back_root);
        // 添加点击事件
        backRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional; the activity is finished whether or not one is set.
                if (onBackListener != null) {
                    onBackListener.onBackListener();
                }

                doBack();
            }
        });
    }

    /**
     * 返回
     */
    private void doBack() {
        getActivity().finish();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = (TextView) view.findViewById(R.id.title);
    }

    /**
     * 设置标题名称
     * 
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set to
     * its minimum size; a null drawable leaves the current drawables unchanged.
     */
    public void setTitleDrawable(Drawable drawable) {
        if (drawable != null) {
            Drawable drawable2 = drawable;
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable2, null, null, null);
        }
    }

    /**
     * 设置背景色
     * 
     * @param color
     */
    public void setTitleBackgroud(int color) {
        View rootView = view.findViewById(R.id.root);
        rootView.setBackgroundColor(color);
    }

    /**
     * 初始化更多
     * 
     */
    private void initMore() {
        moreView = (ImageView) view.findViewById(R.id.more);
    }

    /**
     * 显示更多弹出层
     */
    private void doMore() {
        // Reads the constants again so the popup actions use the device values current at tap time
        // rather than those from view creation.
        initDatas();
        // This fragment serves as both the item-click and the result listener of the popup.
        new AirMorePopManager(getActivity(),
                TitleFragmentDataUtil.getMoreData(getActivity()), this, this).showPop(moreView);
    }

    private void initRightView() {
        rightView = (TextView) view.findViewById(R.id.right_view);
    }

    private void doShare() {
        if (onTitleListener != null) {
            onTitleListener.onRightViewClicked();
        }
    }

    /**
     * 初始化触摸事件
     */
    private void initTouch() {
        RelativeLayout touchView = (RelativeLayout) view.findViewById(R.id.touch);
        touchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rapid repeat taps are dropped.
                if (!CommonUtils.isFastDoubleClick()) {
                    // The more icon takes priority; the right view is checked only when the more
                    // icon is not shown.
                    if (moreView.isShown()) {
                        doMore();
                    } else if (rightView.isShown()) {
                        StaticUtils.setElementNo("004036018");
                        doShare();
                    }
                }
            }
        });
    }

    /**
     * 设置显示更多按钮
     */
    public void setMoreVisibility() {
        // setMoreVisibility, setShareVisibility and setRightView each leave exactly one of the two
        // controls visible, which decides what the touch area does.
        moreView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置分享的文本
     */
    public void setShareVisibility() {
        rightView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置更多和分享按钮都不可见
     */
    public void setRightInVisible() {
        moreView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧按钮
     * 
     * @param txt
     * @param resId
     */
    public void setRightView(String txt, int resId) {

        moreView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.VISIBLE);

        // -1 means keep the current background; null or empty text keeps the current label.
        if (-1 != resId) {
            rightView.setBackgroundResource(resId);
        }

        if (!TextUtils.isEmpty(txt)) {
            rightView.setText(txt);
        }
    }

    public void setRightViewTextSize(int textSize) {
        rightView.setTextSize(textSize);
    }

    public void setRightViewTextColor(int textColor) {
        rightView.setTextColor(textColor);
    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        // Positions follow the order of TitleFragmentDataUtil.getMoreData, so position 3 appears
        // only when that method adds the group-management entry.
        switch (position) {
            case 0://修改名称
                StaticUtils.setElementNo("004036011");
                final AirModifyNameDialog dialog = new AirModifyNameDialog(getActivity(),
                        R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
                    @Override
                    public void sureClick(String nickname) {
                        // The request uses the device id and the nickname the user confirmed; the
                        // title changes only when mHandler gets the result.
                        sendModifyDeviceName(mDeviceId, nickname);
                    }
                });
                dialog.show();
                // The dialog is prefilled with the current nickname.
                dialog.setEditText(mPreNickName);
                break;
            case 1://设备详情
                StaticUtils.setElementNo("004036013");
                showDetailActivity();
                break;
            case 2://删除设备
                StaticUtils.setElementNo("004036014");
                AirDeleteDeviceDialog airDeleteDeviceDialog = new AirDeleteDeviceDialog(getActivity(), R.style.AirDialog, mDeviceId);
                airDeleteDeviceDialog.show();
                break;
            case 3://分组管理
                StaticUtils.setElementNo("004036015");
                Intent groupManagerIntent = new Intent(getActivity(), GroupManagerActivity.class);
                getActivity().startActivity(groupManagerIntent);
                break;
        }
    }

    @Override
    public void onPopResult(int result) {
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    private void sendModifyDeviceName(String deviceId, final String nickName) {
        // Without a network, only a toast is shown and no request is sent.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(), "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
            return;
        }

        ModifyDeviceNameRequest modifyDeviceNameRequest = new ModifyDeviceNameRequest(
                getActivity());
        modifyDeviceNameRequest.setParams(deviceId, nickName);
        modifyDeviceNameRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

            // Returning null means the response object passed to the callbacks is always null, so
            // onSuccess works from the raw string.
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) {
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    String rawJsonData, Object errorResponse) {
                LogX.i("sendModifyDeviceName---onFailure", "exception===" + rawJsonData);
                // HTTP failure only shows a toast; the title and the stored nickname stay as they
                // were.
                Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                    Object response) {
                LogX.i("sendModifyDeviceNameRequest--onSuccess", rawJsonResponse);
                // A body that is not JSON produces no message, so the user sees no result.
                if (HttpResponseContextValidator.isJson(rawJsonResponse)) {
                    Map<String, DefaultJSONParser.JSONDataHolder> dataHolderMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();

                    // If parsing throws, the empty map created above is kept.
                    try {
                        dataHolderMap = JsonUtil.buildJSONMap(rawJsonResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    // A "ret" value of "0" sends message 1540 with the new nickname; any other
                    // value sends 1541 with the server's "msg" value.
                    if (JsonUtil.getJSONValue(dataHolderMap, "ret").equals("0")) {
                        msg.what = 1540;
                        msg.obj = nickName;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = 1541;
                        msg.obj = JsonUtil.getJSONValue(dataHolderMap, "msg");
                        mHandler.sendMessage(msg);
                    }
                }

            }
        });
        modifyDeviceNameRequest.sendRequest();
    }

    /**
     * 处理修改昵称结果的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 修改昵称成功
                case 1540:
                    // Toasts are skipped once the fragment is detached, but the database and title
                    // updates still run.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "设备名称修改成功", Toast.LENGTH_SHORT).show();
                    }
                    // The nickname is kept only if the database update for mDeviceId reports
                    // success. For example, renaming "A" to "B" gives title "B" and listener value
                    // "B" on success; if the update returns false, the title and the listener both
                    // get "A" again.
                    if (SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId,
                            msg.obj.toString())) {
                        mPreNickName = msg.obj.toString();
                    }
                    setTitle(mPreNickName);
                    if (onTitleListener != null) {
                        onTitleListener.onModifyName(mPreNickName);
                    }
                    break;

                // 修改昵称失败
                case 1541:
                    // Failure puts back the last confirmed nickname; the server message carried in
                    // msg.obj is not shown.
                    setTitle(mPreNickName);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 弹出分享全部控制页面
     */
    private void shareControl() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            SmartDeviceInfo smartDeviceInfo = SmartDeviceManager.getSingleton()
                    .getSmartDeviceInfoByDeviceId(mDeviceId);
            Bundle bundle = new Bundle();
            bundle.putString("macId", mDeviceId);
            bundle.putString("deviceCategory", mDeviceCategory);
            bundle.putString("deviceName", mPreNickName);
            bundle.putString("modelType", smartDeviceInfo.getModelType());
            Intent shareControlIntent = new Intent(getActivity(), ShareControlActivity.class);
            shareControlIntent.putExtras(bundle);
            getActivity().startActivity(shareControlIntent);
        }
    }

    /**
     * 跳转到设备详情界面
     */
    private void showDetailActivity() {
        // Finds the device in the list for the user id stored in preferences, and opens the detail
        // screen only if a record with a non-null name and remote picture is found.
        if (!TextUtils.isEmpty(mDeviceId)) {
            // Cleared so that values from an earlier lookup cannot open the screen when the device
            // is no longer in the list.
            mName = null;
            mIconUrl = null;
            String userId = ApplicationUtils.getInstance().readPreferencesString(
                    "usrId", null);
            List<SmartDeviceInfo> mList = getDeviceList(userId);
            if (mList != null) {
                for (SmartDeviceInfo item : mList) {
                    if (mDeviceId.equals(item.getDeviceId())) {
                        mDeviceCategoryName = item.getModelName();
                        mName = item.getName();
                        mIconUrl = item.getRemotePic();
                        mMacId = item.getDeviceMac();
                        break;

                    }
                }
            }
            if (mName != null && mIconUrl != null) {
                Intent deviceInfoIntent = new Intent(getActivity(), DeviceInfoActivity.class);
                deviceInfoIntent.putExtra("name", mName);
                deviceInfoIntent.putExtra("nickName", mPreNickName);
                deviceInfoIntent.putExtra("iconUrl", mIconUrl);
                // The extra carries the MAC from the matched record, not the constant set in
                // initDatas.
                deviceInfoIntent.putExtra("mcId", mMacId);
                deviceInfoIntent.putExtra("deviceCategory", mDeviceCategory);
                deviceInfoIntent.putExtra("deviceCategoryName", mDeviceCategoryName);
                getActivity().startActivity(deviceInfoIntent);
            }
        }
    }

    private List<SmartDeviceInfo> getDeviceList(String userId) {
        // An empty or missing user id returns null, which the caller treats as no devices and so
        // opens nothing.
        if (TextUtils.isEmpty(userId))
            return null;
        List<SmartDeviceInfo> result = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(
                userId);
        return result;
    }

}
