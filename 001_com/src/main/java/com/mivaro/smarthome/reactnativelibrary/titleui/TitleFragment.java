/*
 * Provides a configurable title bar whose inflated view holds a back area, a title, a more icon, a
 * reserve icon, right-hand text and a touch area; hosts set it up through setters and listener
 * interfaces. The back area calls the back listener or finishes the host activity. The touch area
 * fires the more, reserve and right listeners. doMore shows a popup built from the list passed to
 * setMoreDatas, and onItemClick turns the tapped label into a rename, share, detail, delete or
 * room-management action, using the device fields set by setDatas and the other setters. A rename
 * goes through an edit screen, then a network request, and its result comes back through mHandler,
 * which updates the local record, the title and the modify-name listener.
 */
package com.mivaro.smarthome.reactnativelibrary.titleui;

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

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.dialog.AirDeleteDeviceDialog;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both popup callbacks so that doMore can pass this fragment to AirMorePopManager as
 * the item listener and as the result listener.
 */
public class TitleFragment extends Fragment implements
        AirPopupWindowManager.OnItemClicker,
        AirPopupWindowManager.OnResultPopListener{
    private static final String TAG = TitleFragment.class.getSimpleName();
    /**
     * Request code used to launch the name editor; onActivityResult acts only on results that
     * carry this code.
     */
    public static final int NEW_DEVICE_NAME = 1;
    private View view;
    private RelativeLayout backRootView;
    private TextView titleView;
    private ImageView moreView;
    private ImageView reserveView;
    private TextView rightView;
    private Activity mActivity;
    //返回按钮回调
    private OnBackListener onBackListener;
    //更多按钮回调
    private OnMoreListener onMoreListener;
    //备用按钮回调
    private OnReserveListener onReserveListener;
    //右边文本回调
    private OnRightListener onRightListener;
    private String mDeviceId;
    /**
     * Every setTitle call and setDatas overwrite this field. It is the name passed to the editor
     * and the share screen, and the name restored into the title when a rename fails.
     */
    private String mPreNickName;//当前设备名称
    private String mDeviceCategory;
    private String mGwId;
    private String mFamilyId;
    /**
     * Popup entries supplied by setMoreDatas; onItemClick indexes this same list by the tapped
     * position, so it must match what the popup shows.
     */
    private List<AirPopupWindowManager.PopListInfo> datas;
    private boolean isPanel = false;//true:来自中控面板
    private OnModifyNameListener onModifyNameListener;
    /**
     * Keeps the host activity for later use by doBack, toasts, the delete dialog and navigation.
     */
    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later findViewById and every setter works on this view, so the setters below only
        // work after onCreateView has run; before that they fail on null views.
        view = inflater.inflate(R.layout.titlemodule_fragment_title, null);
        initBack();
        initTitle();
        initMore();
        initRight();
        initReserve();
        initTouch();
        return view;
    }

    private void initRight() {
        rightView = (TextView) view.findViewById(R.id.right_view);
    }

    private void initReserve() {
        reserveView = (ImageView) view.findViewById(R.id.reserve);
    }

    private void initMore() {
        moreView = (ImageView) view.findViewById(R.id.more);
    }

    private void initTitle() {
        titleView = (TextView) view.findViewById(R.id.title);
    }

    private void initBack() {
        backRootView = (RelativeLayout) view.findViewById(R.id.back_root);
        backRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    /**
     * One tap on the touch area calls every non-null listener in the order more, reserve, right.
     * Taps that CommonUtils.isFastDoubleClick flags as too quick are dropped.
     */
    private void initTouch(){
        RelativeLayout touch = (RelativeLayout) view.findViewById(R.id.touch);
        touch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()){
                    return;
                }
                if (onMoreListener!=null){
                    onMoreListener.onMore();
                }
                if (onReserveListener!=null){
                    onReserveListener.onReserve();
                }
                if (onRightListener!=null){
                    onRightListener.onRight();
                }
            }
        });
    }

    /**
     * A host-supplied back listener replaces the default behaviour entirely; without one, the host
     * activity is finished.
     */
    private void doBack() {
        if (onBackListener!=null) {
            onBackListener.onBack();
        } else {
            mActivity.finish();
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for strings it cannot parse; the same applies to the other String
     * colour setters.
     */
    public void setTitleColor(String textColor){
        titleView.setTextColor(Color.parseColor(textColor));
    }

    public void setBackViewColor(String textColor){
        // Looks the back icon up on each call instead of keeping it in a field; the colour is
        // applied as a tint over the image.
        ImageView viewById = (ImageView) view.findViewById(R.id.title_back);
        viewById.setColorFilter(Color.parseColor(textColor));
    }

    public void setMoreViewColor(String textColor){
        ImageView viewById = (ImageView) view.findViewById(R.id.more);
        viewById.setColorFilter(Color.parseColor(textColor));
    }

    /**
     * Also records the text as the current device name, so any title set here becomes the name
     * offered for editing and restored after a failed rename.
     */
    public void setTitle(String str){
        titleView.setText(str);
        mPreNickName = str;
    }

    public void setRight(String str){
        rightView.setText(str);
    }

    /**
     * The null check means a call made before onCreateView is ignored instead of failing.
     */
    public void setReserveVisibility(){
        if (reserveView!=null) {
            reserveView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightVisibility(){
        rightView.setVisibility(View.VISIBLE);
    }

    public void setMoreInVisibility(){
        moreView.setVisibility(View.INVISIBLE);
    }

    public void setMoreVisibility(){
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * flag is one of View.VISIBLE, View.INVISIBLE or View.GONE, applied to the root of the
     * inflated layout.
     */
    public void setVisibility(int flag){
        view.findViewById(R.id.root).setVisibility(flag);
    }

    public int getVisibility(){
        return view.findViewById(R.id.root).getVisibility();
    }

    public void setTitleBackgroud(String color){
        view.findViewById(R.id.root).setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleBackgroud(int res){
        // res is a colour resource id, resolved through this fragment's resources, so the fragment
        // must be attached.
        view.findViewById(R.id.root).setBackgroundColor(getResources().getColor(res));
    }

    public void setTitleDrawable(Drawable drawable){
        if (drawable == null){
            return;
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size before it is placed to the left of the title text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable,null,null,null);
    }

    public void setMoreBackgroud(int res){
        moreView.setBackgroundResource(res);
    }

    public void setReserveBackgroud(int res){
        if (reserveView!=null) {
            reserveView.setBackgroundResource(res);
        }

    }


    public interface OnBackListener{
        void onBack();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public interface OnMoreListener{
        void onMore();
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public interface OnReserveListener{
        void onReserve();
    }

    public void setOnReserveListener(OnReserveListener onReserveListener) {
        this.onReserveListener = onReserveListener;
    }

    public interface OnRightListener{
        void onRight();
    }

    public interface OnModifyNameListener{
        void onModifyName(String newName);
    }

    public void setOnModifyNameListener(OnModifyNameListener onModifyNameListener){
        this.onModifyNameListener = onModifyNameListener;
    }

    public void setOnRightListener(OnRightListener onRightListener) {
        this.onRightListener = onRightListener;
    }

    public void setPanel(boolean panel) {
        isPanel = panel;
    }

    public boolean isPanel() {
        return isPanel;
    }

    /**
     * Popup results need no handling here; only item clicks act.
     */
    @Override
    public void onPopResult(int i) {
    }

    /**
     * Maps the tapped entry's label to an action code from 0 to 4; a label that matches none
     * leaves -1, and the switch then does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int item = -1;
        // datas must be non-null and hold the tapped position; a null or empty label ends
        // handling.
        String itemText = datas.get(position).name;
        if(TextUtils.isEmpty(itemText))
            return;
        // These literals must match the labels TitleView.setGroupList creates: its "name" flag
        // gives 0, "share" 1, "detail" 2, "delete" 3 and "group" 4.
        if ("\u4fee\u6539\u540d\u79f0".equals(itemText)) {
            item = 0;
        } else if ("\u5206\u4eab\u63a7\u5236\u6743".equals(itemText)) {
            item = 1;
        } else if ("\u8bbe\u5907\u8be6\u60c5".equals(itemText)) {
            item = 2;
        } else if ("\u5220\u9664\u8bbe\u5907".equals(itemText)) {
            item = 3;
        } else if ("\u623f\u95f4\u7ba1\u7406".equals(itemText)) {
            item = 4;
        }
        switch (item) {
            // The editor's result returns through onActivityResult with request code
            // NEW_DEVICE_NAME; the server call happens only after that.
            case 0:
                //先进入到名称编辑页,再由其返回值使用name去修改服务器数据
                ModuleManager.gotoCommonEditNameActivityForFragment(this,
                        NEW_DEVICE_NAME,
                        StringUtil.getNotNullStr(mPreNickName),
                        "\u4fee\u6539\u540d\u79f0",
                        "\u8bf7\u8f93\u5165\u8bbe\u5907\u540d\u79f0");
                break;
            case 1:
                shareControl();
                break;
            case 2:
                showDetailActivity();
                break;
            case 3:
                if(TextUtils.isEmpty(mDeviceId))
                    return;
                // When a device id is set, mDeviceCategory must be non-null, because startsWith is
                // called on it. Categories with these two prefixes only show a tip; all others
                // open the delete dialog for mDeviceId.
                if (mDeviceCategory.startsWith("00780058") || mDeviceCategory.startsWith("00730058")) {
                    TipToast.tip("\u8bf7\u81f3\u7535\u89c6\u673a\u4e0a\u9000\u51fa\u767b\u5f55");
                } else {
                    AirDeleteDeviceDialog addDialog = new AirDeleteDeviceDialog(
                            mActivity, R.style.AirDialog, mDeviceId);
                    addDialog.show();
                }
                break;
            case 4:
                // With no family id, a tip is shown instead of opening room management.
                if (TextUtils.isEmpty(mFamilyId)){
                    TipToast.tip("\u8be5\u529f\u80fd\u5df2\u5220\u9664\uff01");
                }else {
                    ModuleManager.gotoRoomManagerActivity(getActivity(),mFamilyId);
                }
                break;
        }
    }

    /**
     * The bundle keys "macId", "deviceCategory" and "deviceName" are what the share screen
     * receives; mPreNickName may be null here.
     */
    private void shareControl() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("macId",mDeviceId);
        mBundle.putString("deviceCategory", mDeviceCategory);
        mBundle.putString("deviceName", mPreNickName);
        ModuleManager.gotoShareControlActivity(mActivity,mBundle);
    }

    /**
     * Needs both a device id and a family id. A missing device id returns silently, while a
     * missing family id shows a tip.
     */
    private void showDetailActivity() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        if (TextUtils.isEmpty(mFamilyId)){
            TipToast.tip("mFamilyId is null");
            return;
        }
        ModuleManager.gotoDeviceDetailActivity(getActivity(),mDeviceId,mGwId,isPanel);
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setmDeviceCategory(String mDeviceCategory) {
        this.mDeviceCategory = mDeviceCategory;
    }

    /**
     * Stores the fields without touching the title text; the title changes only when setTitle is
     * called.
     */
    public void setDatas(String mDeviceId,String mPreNickName, String mDeviceCategory,String familyId) {
        this.mDeviceId = mDeviceId;
        this.mPreNickName = mPreNickName;
        this.mDeviceCategory = mDeviceCategory;
        this.mFamilyId = familyId;
    }

    public void setMoreDatas(List<AirPopupWindowManager.PopListInfo> lists) {
        this.datas = lists;
    }

    /**
     * With a null or empty list, nothing is shown. Otherwise a new popup is created on every call
     * and anchored to the fragment's root view.
     */
    public void doMore(){
        if(null == datas || 0 == datas.size()){
            return;
        }
        AirMorePopManager popwin = new AirMorePopManager(mActivity, datas, this,this);
        popwin.showPop(view);
    }

    /**
     * Acts only on the edit screen's OK result, and only when it carries a non-empty
     * "back_edit_name" extra; cancelling or an empty name leaves everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == NEW_DEVICE_NAME && resultCode == Activity.RESULT_OK && data != null){
            String newDeviceName = data.getStringExtra("back_edit_name");
            if(!TextUtils.isEmpty(newDeviceName)){
                sendModifyDeviceName(mDeviceId,newDeviceName);
            }
        }
    }
    /**
     * Checks the network first and shows a toast when offline; an empty device id then returns
     * with no message. The body is JSON with the keys "deviceId" and "deviceName".
     */
    private void sendModifyDeviceName(final String mac, final String nickName) {
        if(!SnHttpUtil.isNetworkConnected()){
            Toast.makeText(mActivity, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u624b\u673a\u7f51\u7edc", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // 发送接口
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", mac);
        map.put("deviceName", nickName);
        String param = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask mnw = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.rename, null, 10, param, true,
                new DoNetInterFace() {

                    @Override
                    public void getSuccess(String resStr) {
                        // 发消息修改
                        Message msg = mHandler.obtainMessage();
                        if (resStr != null) {
                            HttpItapigBaseBean baseBean = null;
                            try {
                                baseBean = GsonUtils.fromJsonObject(resStr,
                                        ModifyNameRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseBean != null) {
                                // Only a responseCode of "0" counts as success. A non-zero code
                                // forwards the server's message, and an unparsable body gets a
                                // fixed failure text.
                                if ("0"
                                        .equals(baseBean.getResponseCode())) {
                                    msg.what = 1540;
                                    msg.obj = nickName;
                                } else {
                                    msg.what = 1541;
                                    msg.obj = StringUtil.getNotNullStr(baseBean.getResponseMsg());
                                }
                            } else {
                                msg.what = 1541;
                                msg.obj = "\u64cd\u4f5c\u5931\u8d25,\u4fe1\u606f\u83b7\u53d6\u5931\u8d25";
                            }
                        } else {
                            msg.what = 1541;
                            msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                        }
                        mHandler.sendMessage(msg);
                    }

                    // Any transport failure becomes the same 1541 message with a fixed text; type
                    // and reason are not used.
                    @Override
                    public void getFail(int type, String reason) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1541;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                        mHandler.sendMessage(msg);
                    }
                });
        mnw.execute();
    }

    public Intent intent;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The server has already accepted the name. The local record for mDeviceId is
                // updated, but mPreNickName takes the new name only if that update returns true;
                // if it returns false, the title and the listener get the old name back.
                case 1540:
                    Toast.makeText(mActivity, "\u8bbe\u5907\u540d\u79f0\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT)
                            .show();
                    boolean result =  SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId,msg.obj.toString());
                    if(result){
                        mPreNickName = msg.obj.toString();
                    }
                    setTitle(mPreNickName);
                    if (onModifyNameListener!=null){
                        onModifyNameListener.onModifyName(mPreNickName);
                    }
                    break;
                // Restores the last good name into the title, then shows msg.obj as a toast; if
                // that fails, for example on a null obj, a fixed failure toast is shown instead.
                case 1541:
                    setTitle(mPreNickName);
                    try {
                        String errorResonse = msg.obj.toString();
                        Toast.makeText(mActivity, errorResonse,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, "\u8bbe\u5907\u540d\u79f0\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4fee\u6539",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;

            }
        }
    };
}
