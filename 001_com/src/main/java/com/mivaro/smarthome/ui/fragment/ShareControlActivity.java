/*
 * Screen for sharing one device: it requests the device's share page over the network, then shows
 * either a QR code with expiry tips or a plain-user header, plus the count and list of other bound
 * users. The initial load and pull-down request with refresh set; reloads after an unbind or
 * transfer result skip the QR update. An admin can tap a user row, or the unbind-all button, to
 * open a confirm dialog that sends an unshare request; its result comes back through mHandler,
 * which reloads the page. mIsAdmin is shared state read by the header, the adapter and the row
 * click handling, so each response sets it before the header is switched.
 */
package com.mivaro.smarthome.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bean.share.BindUserBean;
import com.mivaro.smarthome.bean.share.QRCodeInfoBean;
import com.mivaro.smarthome.bean.share.ShareDeviceData;
import com.mivaro.smarthome.bean.share.TransferControlBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.unbind.UnShareDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnShareReqBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;
import com.mivaro.sndevicebusinessliabrary.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/sndevicebusinessliabrary/ui/fragment/gotoShareControl")
public class ShareControlActivity extends SnBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "ShareControlActivity";

    private PullToRefreshListView mPullToRefreshListView;
    private BindUserListAdapter mAdapter;

    /**
     * Whether the current user may share, taken from each successful response; clear resets it to
     * false.
     */
    private boolean mIsAdmin = false;
    private Drawable mDefaultQrDrawable;
    private String mMacId;
    private String mDeviceCategory;
    private String mDeviceName;
    private LinearLayout mShareHeadBarcode;
    private LinearLayout mShareHeadNormalUser;
    private ImageView mImageView;
    private TextView mScanTipsTv;
    private TextView mDeviceNameTv;
    private TextView mShareCountTv;
    /**
     * Set from the tapped row's tag and left unchanged when the row carries none, so an earlier
     * selection can be reused.
     */
    private String mOtherUserId;
    private String mOhterUserName = "";
    private TextView mUnbindBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_share_control);
        // The starting intent must carry extras with these three keys; macId and deviceCategory
        // are sent as deviceId and modelId on every request.
        mMacId = getIntent().getExtras().getString("macId");
        mDeviceCategory = getIntent().getExtras().getString("deviceCategory");
        mDeviceName = getIntent().getExtras().getString("deviceName");
        initViews();
    }

    /**
     * Resets the page to its empty state; mIsAdmin is set to false first because both the header
     * and the adapter read it.
     */
    private void clear(){
        mIsAdmin = false;
        showHeadView(HEAD_DEF);
        mShareCountTv.setText("0");
        mUnbindBtn.setVisibility(View.GONE);
        mAdapter.setData(null);
        mAdapter.setIsAdmian(mIsAdmin);
        mAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        hideBottomLine(false);

        mDefaultQrDrawable = getResources().getDrawable(R.drawable.icon_common_no_data);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                shareDevice(mMacId, mDeviceCategory, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        AbsListView.LayoutParams pam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        View headerView = getLayoutInflater().inflate(R.layout.activity_share_control_header_view, mPullToRefreshListView, false);
        headerView.setLayoutParams(pam);

        ListView lv = mPullToRefreshListView.getRefreshableView();
        // Added as a non-selectable header, so taps on the QR or user panels do not reach
        // onItemClick.
        lv.addHeaderView(headerView, null, false);

        // Starts with no data and in non-admin mode; shareDevice replaces both after each
        // response.
        mAdapter = new BindUserListAdapter(this, null, mIsAdmin);

        lv.setAdapter(mAdapter);

        lv.setDividerHeight(0);

        mPullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.color_E6E6E6));
        mPullToRefreshListView.setOnItemClickListener(this);

        mShareHeadBarcode = (LinearLayout) headerView.findViewById(R.id.share_head_barcode);
        mShareHeadNormalUser = (LinearLayout) headerView.findViewById(R.id.share_head_normal_user);
        mImageView = (ImageView) headerView.findViewById(R.id.share_device_info_barcode);
        mDeviceNameTv = (TextView) headerView.findViewById(R.id.share_device_name);
        mShareCountTv = (TextView) headerView.findViewById(R.id.share_count_tv);
        mScanTipsTv = (TextView) headerView.findViewById(R.id.share_code_tips);
        mUnbindBtn = (TextView) headerView.findViewById(R.id.share_unbind_others_btn);

        displayBackBtn(this);
        setSubPageTitle(mContext.getResources().getString(R.string.dialog_share_title));
        mDeviceNameTv.setText(mDeviceName);
        mUnbindBtn.setOnClickListener(this);

        showHeadView(HEAD_DEF);

        loadData();
    }

    private void loadData(){
        shareDevice(mMacId, mDeviceCategory, true);
    }

    private void loadFail(){
        clear();
        // clear hides both header panels, so the QR panel is shown again here to carry the
        // network-error image and the retry text.
        mShareHeadBarcode.setVisibility(View.VISIBLE);
        mImageView.setImageResource(R.drawable.icon_net_error);
        mScanTipsTv.setText("加载失败，请重试");
    }

    /**
     * Sends deviceId and modelId as a JSON body to the share page URL; the refresh flag only
     * decides whether the QR image and expiry tips are redrawn. With no network it stops the
     * pull-to-refresh spinner and shows the failure state without sending anything.
     */
    private void shareDevice(String deviceId, String modelId, final boolean refresh) {

        if (!SnHttpUtil.isNetworkConnected()) {
            mPullToRefreshListView.onRefreshComplete();

            loadFail();

            return;
        }
        displayProgressDialog(mContext.getResources().getString(R.string.doing));

        Map<String,String> mapParams = new HashMap();
        mapParams.put("deviceId",deviceId);
        mapParams.put("modelId",modelId);
        String bodyJson = GsonUtils.toJson(mapParams);

        DoNetInterFace doNetInterFace = new DoNetInterFace(){
            @Override
            public void getFail(int failType, String responseCode) {
                hideProgressDialog();
                mPullToRefreshListView.onRefreshComplete();
                loadFail();
            }

            @Override
            public void getSuccess(String jsonString) {
                hideProgressDialog();
                mPullToRefreshListView.onRefreshComplete();

                // A null body, a parse failure, a response code other than "0" or null data each
                // end in loadFail.
                if(null != jsonString){
                    HttpItapigBaseBean response = null;
                    try {
                        response = GsonUtils.fromJsonObject(jsonString, ShareDeviceData.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(null != response && "0".equals(response.getResponseCode())){
                        ShareDeviceData data = (ShareDeviceData)response.getResponseData();
                        if (data != null) {
                            // Assigned before showHeadView because showHeadView picks the QR panel
                            // or the plain-user panel from it.
                            mIsAdmin = data.isCanShare();
                            QRCodeInfoBean info = data.getQrCodeInfo();
                            int userCount = data.getOtherBindUserCount();
                            List<BindUserBean> list = data.getOtherBindUserList();

                            showHeadView(HEAD_BARCODE);
                            if (mIsAdmin) {
                                if (refresh && null != info) {
                                    long expireSecond = info.getExpireSecond();
                                    String expireTime = info.getExpireTime();
                                    String qrCodeUrl = info.getQrCodeUrl();
                                    if(!TextUtils.isEmpty(qrCodeUrl)){
                                        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_net_error, qrCodeUrl, mImageView);
                                    }
                                    if(!TextUtils.isEmpty(expireTime)){
                                        try {
                                            expireTime = DateUtil.format(expireTime, "yyyy-MM-dd HH:mm:ss", "M月d日HH:mm");
                                        } catch (Exception e) {
                                            LogX.e(TAG, "shareDevice:e="+e);
                                        }
                                        // Minutes come from integer division, so an expireSecond
                                        // of 600 gives 10 and 90 gives 1; if reformatting fails,
                                        // the raw expireTime string is kept in the sentence.
                                        expireTime = "该二维码"+(expireSecond/60)+"分钟内("+expireTime+"前)有效";
                                    }
                                    // An empty expireTime is passed into the tip string unchanged.
                                    String tipsStr = getResources().getString(R.string.share_device_expire_time_tip,expireTime);
                                    mScanTipsTv.setText(tipsStr);
                                }
                            }
                            // A zero or negative count both display as 0.
                            if(userCount <= 0){
                                mShareCountTv.setText("0");
                            }else{
                                mShareCountTv.setText(String.valueOf(userCount));
                            }
                            // The unbind-all button appears only for an admin who has at least one
                            // other bound user.
                            if(mIsAdmin && userCount > 0){
                                mUnbindBtn.setVisibility(View.VISIBLE);
                            }else{
                                mUnbindBtn.setVisibility(View.GONE);
                            }

                            mAdapter.setData(list);
                            mAdapter.setIsAdmian(mIsAdmin);
                            mAdapter.notifyDataSetChanged();

                        }else{
                            loadFail();
                        }
                    }else {
                        loadFail();
                    }
                }else {
                    loadFail();
                }
            }
        };
        MyNetWorkWithJsonParamsTask netWork = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.shareQrPage, null, 10, bodyJson, true, doNetInterFace);
        netWork.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mIsAdmin) {

            // The user id and name come from tags on the tapped row view rather than from the
            // position, so the header row's offset does not matter.
            Object tag = view.getTag(R.id.tag_first);
            Object tagWelcomeName = view.getTag(R.id.tag_second);
            if(null != tag){
                mOtherUserId = tag.toString();
            }
            if(null != tagWelcomeName){
                mOhterUserName = tagWelcomeName.toString();
            }
            showPop(mOtherUserId);
        }
    }

    private static final int HEAD_DEF = 0;
    private static final int HEAD_BARCODE = 1;

    /**
     * HEAD_DEF hides both panels; any other value shows exactly one of them, chosen by mIsAdmin.
     */
    private void showHeadView(int headType) {
        if (HEAD_DEF == headType) {
            mShareHeadBarcode.setVisibility(View.INVISIBLE);
            mShareHeadNormalUser.setVisibility(View.INVISIBLE);
        } else {
            if (mIsAdmin) {
                mShareHeadBarcode.setVisibility(View.VISIBLE);
                mShareHeadNormalUser.setVisibility(View.INVISIBLE);
            } else {
                mShareHeadBarcode.setVisibility(View.INVISIBLE);
                mShareHeadNormalUser.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPop(final String userId) {
        String otherName = "";
        String msg;

        // An empty id means every other user; the single-user message instead has its %%
        // placeholder replaced with the stored name.
        if("".equals(userId)){
            msg = getResources().getString(R.string.unbind_tips_all);
        }else{
            otherName = mOhterUserName;
            msg = getResources().getString(R.string.unbind_tips_one).replace("%%",otherName);
        }

        String title = null;
        String negativeButton = "取消";
        String positiveButton = "确定";

        // Of the two listeners passed to CommonDialog, only the second runs unbindOthers; the
        // first does nothing.
        DialogInterface okListener = new DialogInterface() {
            @Override
            public void invoke(Object[] params) {

            }
        };
        DialogInterface cancelListener = new DialogInterface() {
            @Override
            public void invoke(Object[] params) {
                unbindOthers(userId);
            }
        };

        CommonDialog.showDialog(this, msg, title, "0", negativeButton, positiveButton, okListener, cancelListener);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // transfer-control result
                case 8449:
                    TransferControlBean controlInfo = (TransferControlBean) msg.obj;
                    // A ret of "0" reloads without redrawing the QR code; any other value shows
                    // the returned message.
                    if (controlInfo.getRet().equals("0")) {
                        shareDevice(mMacId, mDeviceCategory, false);
                    }else{
                        displayToast(controlInfo.getMsg());
                    }
                    break;
                // unshare result, arg1 4353 means success
                case 4352:

                    // On success the button and count are reset at once, and the reload with
                    // refresh false then updates them from the server; the progress dialog is
                    // hidden and the message is shown whether or not the unbind succeeded.
                    if (msg.arg1 == 4353) {
                        mUnbindBtn.setVisibility(View.GONE);
                        mShareCountTv.setText("0");
                        shareDevice(mMacId, mDeviceCategory, false);
                    }
                    hideProgressDialog();
                    displayToast(msg.obj.toString());
                    break;
                // transfer-control failure
                case 8450:
                    displayToast(mContext.getResources().getString(R.string.transfer_control_fail_tips));
                    break;
            }
        }
    };

    private void unbindOthers(String userId) {
        // The 4352 given to UnShareDeviceHandler is the message what that mHandler matches, and
        // that handler hides the progress dialog shown here.
        displayProgressDialog(mContext.getResources().getString(R.string.doing));

        // netError stays true only if building or starting the request throws; then the dialog is
        // hidden here and a network-error toast is shown.
        boolean netError = true;
        try {
            UnShareReqBean reqBean = new UnShareReqBean();
            reqBean.setDeviceId(mMacId);
            reqBean.setModelId(mDeviceCategory);
            reqBean.setUnBindUserId(userId);
            new UnShareDeviceHandler(this, mHandler, 4352).startRequest(reqBean);
            netError = false;
        } catch (Exception e) {
            LogX.e(TAG, "unbindOthers:e="+e);
        }
        if(netError){
            hideProgressDialog();
            displayToast(mContext.getResources().getString(R.string.share_network_error));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_unbind_others_btn) {
            // An empty id makes showPop ask about unbinding all other users.
            showPop("");
        }
    }
}
