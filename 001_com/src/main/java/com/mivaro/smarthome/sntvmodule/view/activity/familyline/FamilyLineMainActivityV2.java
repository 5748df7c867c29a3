/*
 * Shows the family circle feed for one device in a paged, pull-to-refresh list, and lets the user
 * publish text, voice, picture or video posts. The presenter loads pages of 20 cards, using the
 * last card's leaveId as the cursor, and reports back through showView with a numeric state. That
 * state switches the status layout and either fills or extends the adapter. Publishing starts from
 * the add button's dialog: voice, picture and video first pass a one-time explanation dialog and a
 * permission step through RxPermissions, then open the composer screens, and an OK result from a
 * composer reloads the first page. EventBus subscribers show a new-message card and pass picked
 * photos on to the image edit screen, while the lifecycle methods set the video player's static
 * orientations and its back handling.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.MessageBeanFamilyMessageEvent;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import cn.jzvd.Jzvd;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyShareList;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.FamilyLinePresenterV2;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.family.FamilyLineListAdapter;
import com.mivaro.smarthome.sntvmodule.view.widget.JzvdFamily;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.SelectDialog;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter can open this screen by this path string; getData reads the device id from the
 * "deviceId" intent extra.
 */
@Route(path = "/sntvmodule/view/activity/familyline/FamilyLineMainActivityV2")
public class FamilyLineMainActivityV2 extends SnTVBaseActivity<IBaseView, FamilyLinePresenterV2> {
    /**
     * Used only for the log line in onEvent.
     */
    private static final String TAG = FamilyLineMainActivityV2.class.getSimpleName();
    /**
     * Swaps between content, no-data, failure and request views; initView registers the recycler
     * view as its content.
     */
    private StatusSwitchLayout mStatusSwitchLayout;
    private RecyclerView sntvmodule_recycler_view;
    private ImageView ibtnRight;
    private SmartRefreshLayout sntvmodule_refreshLayout;
    private FamilyLineListAdapter familyLineListAdapter;
    /**
     * showCardNewMsg fades it in only while it is GONE, and hideCardNewMsg fades it out and sets
     * it GONE, so the two keep its visibility in step.
     */
    private CardView cardNewMsg;
    private ImageView ivClose;
    private ImageView ivTop;
    /**
     * 文字留言编辑页面的requestCode
     */
    private static final int RECORD_TEXT_CODE = 0;
    /**
     * 语音录制页面的requestCode
     */
    private static final int RECORD_AUDIO_CODE = 1;
    /**
     * 录制视频页面的requestCode
     */
    private static final int RECORD_VIDEO_CODE = 2;
    /**
     * 相册选择页面的requestCode
     */
    private static final int READ_EXTERNAL_STORAGE_CODE = 3;
    /**
     * 跳转拍摄页面的类型
     */
    private static final int CAMERA_PERMISSION_CODE = 4;
    /**
     * 照片预览页面的requestCode
     */
    private static final int PREVIEW_IMAGE_REQUEST_CODE = 5;
    /**
     * 照片编辑页面的requestCode
     */
    private static final int IMAGE_TEXT_EDIT_REQUEST_CODE = 6;
    /**
     * Created once and then reused; its entries and click callback are set again each time
     * selectReleaseType opens it.
     */
    private SelectDialog mSelectDialog;

    /**
     * Read from the intent in getData and null if the extra is absent; it is passed to every
     * getFamilyLineList call and to each composer screen.
     */
    private String mBiuTVId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The element number is set before any view is built.
        super.onCreate(savedInstanceState);
        StaticUtils.setElementNo("019002001");//动态埋点 - 家庭圈列表
        // initView must run before getData, because the presenter's answer reaches showView, which
        // uses the views and adapter created in initView.
        initView();
        getData();
    }

    @Override
    public FamilyLinePresenterV2 createPresenter() {
        return new FamilyLinePresenterV2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_family_line_message_v2;
    }

    @Override
    public IBaseView createView() {
        // The activity itself is the view the presenter reports to through showView.
        return this;
    }

    private void initView() {
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        sntvmodule_recycler_view = findViewById(R.id.sntvmodule_recycler_view);
        sntvmodule_refreshLayout = findViewById(R.id.sntvmodule_refreshLayout);
        ibtnRight = findViewById(R.id.add_device);
        cardNewMsg = findViewById(R.id.card_new_msg);
        ivClose = findViewById(R.id.iv_close);
        ivTop = findViewById(R.id.iv_top);

        setStatusBar(R.color.white);
        setSubPageTitle("家庭圈");

        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The shared title-bar button is resized in place to a 48 dp square with no right margin
        // and turned into the blue add icon that opens the publish dialog.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ibtnRight.getLayoutParams();
        int wh = ViewUtils.Dp2Px(48);
        params.height = wh;
        params.width = wh;
        params.rightMargin = 0;
        ibtnRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ibtnRight.setImageResource(R.drawable.sntvmodule_icon_add_blue);
        ibtnRight.setBackground(null);
        ibtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReleaseType();
            }
        });
        ibtnRight.setVisibility(View.VISIBLE);

        SmartHomeRefreshHeader header = new SmartHomeRefreshHeader(this);
        header.setWhiteIcon(true);
        sntvmodule_refreshLayout.j(header);
        // Pull-to-refresh hides the new-message card and reloads the first page: an empty cursor
        // with page size 20, the same call made by getData, the retry tap and a successful
        // publish.
        sntvmodule_refreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                hideCardNewMsg();
                getPresenter().getFamilyLineList("", 20, mBiuTVId);
            }
        });
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        footer.j(14f);
        sntvmodule_refreshLayout.A(footer);
        // Load-more goes through getMoreData, which builds the cursor from the cards already
        // shown.
        sntvmodule_refreshLayout.f0(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                getMoreData();
            }
        });

        sntvmodule_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        familyLineListAdapter = new FamilyLineListAdapter(getPresenter());
        sntvmodule_recycler_view.setAdapter(familyLineListAdapter);

        // Only detaching matters here; the attach callback is left empty.
        sntvmodule_recycler_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 正在播放的视频条目移出屏幕时（非全屏）释放播放器
                Jzvd videoPlayer = view.findViewById(R.id.video_player);
                // A recycled row may hold a different video, so the detached row's player is
                // matched to the playing one by checking that its data source contains the current
                // URL before anything is released.
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource != null && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }

            }
        });
        // With the recycler view registered as content, showContentLayout in showView is what
        // reveals the list.
        mStatusSwitchLayout.setContentView(sntvmodule_recycler_view);
        mStatusSwitchLayout.setNoDataImgRes(R.drawable.sntvmodule_img_familyline_default);
        mStatusSwitchLayout.getNoDataBtn().setText("每一刻都值得与家人分享哦~\n家庭圈支持分享文字、图片、语音以及视频\n赶快点击右上角按钮分享动态吧");
        // Tapping the failure view shows the request view and retries the first page.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                getPresenter().getFamilyLineList("", 20, mBiuTVId);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickUtils judges too fast are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                hideCardNewMsg();
            }
        });
        // Hides the card and jumps back to the first item of the list.
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCardNewMsg();
                sntvmodule_recycler_view.scrollToPosition(0);
                sntvmodule_refreshLayout.H(100);
            }
        });
    }

    /**
     * Reads the device id once and stores it both in the field and in DeviceInfoManager, then
     * requests the first page; with a null intent the id stays null and the request still goes
     * out.
     */
    private void getData() {
        if (getIntent() != null) {
            mBiuTVId = getIntent().getStringExtra("deviceId");
            DeviceInfoManager.getInstance().setDeviceId(mBiuTVId);
        }
        getPresenter().getFamilyLineList("", 20, mBiuTVId);
    }

    /**
     * The next page's cursor is the leaveId of the last loaded card; for example, with 40 cards
     * loaded it sends the 40th card's leaveId and asks for 20 more. With an empty adapter or a
     * null last card, no request is sent.
     */
    private void getMoreData() {
        if (familyLineListAdapter != null && !ListUtils.isEmpty(familyLineListAdapter.getData())) {
            List<FamilyShareList.DataBean.CardListBean> data = familyLineListAdapter.getData();
            FamilyShareList.DataBean.CardListBean cardListBean = data.get(data.size() - 1);
            if (cardListBean != null) {
                getPresenter().getFamilyLineList(cardListBean.getLeaveId(), 20, mBiuTVId);
            }
        }
    }

    /**
     * The presenter calls this with a numeric state, and runOnUiThread lets it do so from any
     * thread, since every branch touches views. States 1 and 4 deliver a first page and a further
     * page, 2 and 3 are an empty and a failed first load, 5 and 6 end a page load with a toast, 7
     * to 9 track a delete, and 10 and 11 hide and show the list.
     */
    @Override
    public void showView(final int viewState, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (viewState) {
                    case 1:
                        mStatusSwitchLayout.showContentLayout();
                        showFamilyList(data);
                        break;
                    case 2:
                        // States 2 and 3 call p on the refresh layout before switching the status
                        // view, as showFamilyList does for state 1.
                        sntvmodule_refreshLayout.p();
                        mStatusSwitchLayout.showNoDataLayout();
                        break;
                    case 3:
                        sntvmodule_refreshLayout.p();
                        mStatusSwitchLayout.showFailureLayout();
                        break;
                    case 4:
                        mStatusSwitchLayout.showContentLayout();
                        showMoreFamilyList(data);
                        break;
                    case 5:
                        // States 5 and 6 call f on the refresh layout, as showMoreFamilyList does
                        // for state 4, and then show a toast.
                        sntvmodule_refreshLayout.f();
                        TipToast.tip("没有更多数据了");
                        break;
                    case 6:
                        sntvmodule_refreshLayout.f();
                        TipToast.tip("网络异常，请检查网络后再试");
                        break;
                    case 7:
                        // The progress dialog shown for state 7 is hidden again by state 8 or 9.
                        displayProgressDialog("正在删除...");
                        break;
                    case 8:
                        hideProgressDialog();
                        TipToast.tip("删除成功");
                        // State 8 carries the deleted card's leaveId as a String, which
                        // deleteFamilyShareSuccess matches against the list.
                        deleteFamilyShareSuccess((String) data);
                        break;
                    case 9:
                        hideProgressDialog();
                        TipToast.tip("删除失败，请检查网络后再试");
                        break;
                    case 10:
                        sntvmodule_recycler_view.setVisibility(View.GONE);
                        break;
                    case 11:
                        sntvmodule_recycler_view.setVisibility(View.VISIBLE);
                        break;
                    // Any other state is ignored.
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Replaces the adapter's data with the first page; a payload that is not a List leaves the old
     * data in place, but p is still called on the refresh layout.
     */
    private void showFamilyList(Object data) {
        if (data instanceof List) {
            familyLineListAdapter.setNewData((List) data);
        }
        sntvmodule_refreshLayout.p();
    }

    /**
     * Appends a further page; a payload that is not a List adds nothing, but f is still called on
     * the refresh layout.
     */
    private void showMoreFamilyList(Object data) {
        if (data instanceof List) {
            familyLineListAdapter.addData((List) data);
        }
        sntvmodule_refreshLayout.f();
    }

    /**
     * 从adapter列表中删除数据
     *
     * @param leaveId
     */
    public void deleteFamilyShareSuccess(String leaveId) {
        // Removes only the first card whose leaveId matches. For example, deleting "a" from [a, b]
        // leaves [b] and redraws, while deleting it from [a] empties the list, so the request view
        // is shown and the first page is reloaded instead. When the id is not found the list is
        // still redrawn, and with an empty list nothing happens.
        List<FamilyShareList.DataBean.CardListBean> data = familyLineListAdapter.getData();
        if (!ListUtils.isEmpty(data)) {
            Iterator<FamilyShareList.DataBean.CardListBean> iterator = data.iterator();
            while (iterator.hasNext()) {
                FamilyShareList.DataBean.CardListBean next = iterator.next();
                if (next != null && leaveId.equals(next.getLeaveId())) {
                    iterator.remove();
                    break;
                }
            }
            if (ListUtils.isEmpty(data)) {
                mStatusSwitchLayout.showRequestLayout();
                getPresenter().getFamilyLineList("", 20, mBiuTVId);
            } else {
                familyLineListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 选择发布类型
     * 1、文字留言
     * 2、语音留言
     * 3、选择图片
     * 4、摄像留言
     */
    private void selectReleaseType() {
        // The four entries are rebuilt in the same order on every open, and the tapped index picks
        // the path: 0 opens the text editor directly, while 1 to 3 go through checkPermission with
        // a permission-path code of 1, 2 or 3. Those codes are shared only by checkPermission,
        // requestPermission and showRefusedPermissionDialog; the album and camera paths switch to
        // the screen codes in gotoActivityByCode.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(mContext, R.style.MyDialogStyleBottom);
        }
        List<SelectDialog.TextWithIconEntity> textWithIconEntityList = new ArrayList();

        textWithIconEntityList.add(new SelectDialog.TextWithIconEntity(R.drawable.sntvmodule_icon_txt, "文字留言"));
        textWithIconEntityList.add(new SelectDialog.TextWithIconEntity(R.drawable.sntvmodule_icon_audio, "语音留言"));
        textWithIconEntityList.add(new SelectDialog.TextWithIconEntity(R.drawable.sntvmodule_icon_picture, "选择图片"));
        textWithIconEntityList.add(new SelectDialog.TextWithIconEntity(R.drawable.sntvmodule_icon_video, "拍摄视频"));
        mSelectDialog.setTextWithIconListData(textWithIconEntityList);
        mSelectDialog.setDialogClickCallBack(new SelectDialog.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialog dialog, int index) {
                // The dialog is dismissed before any screen or permission dialog opens.
                dialog.dismiss();
                if (index == 0) { // 文字留言
                    Intent intent = new Intent(mContext, TextSendEditActivityV2.class);
                    intent.putExtra("deviceId", mBiuTVId);
                    startActivityForResult(intent, RECORD_TEXT_CODE);
                } else if (index == 1) { // 语音留言
                    checkPermission("IS_FAMILY_LINE_RECORDING", RECORD_AUDIO_CODE, getResources().getString(R.string.voice_info_title), getResources().getString(R.string.voice_leave_message_info_content));
                } else if (index == 2) { // 选择图片
                    // Here 2 is the album's permission-path code, not RECORD_VIDEO_CODE.
                    checkPermission("IS_FAMILY_LINE_IMAGE_SELECT", 2, getResources().getString(R.string.user_info_album_title), getResources().getString(R.string.sntvmodule_album_permission_message));
                } else if (index == 3) { // 拍摄
                    // Here 3 is the camera's permission-path code, not READ_EXTERNAL_STORAGE_CODE.
                    checkPermission("IS_FAMILY_LINE_CAMERA_RECORDING", 3, getResources().getString(R.string.sntvmodule_title_camera_recording), getResources().getString(R.string.sntvmodule_camera_recording_permission_message));

                }
            }
        });
        mSelectDialog.show();
    }

    /**
     * 检测语音、相册与拍摄权限
     */
    private void checkPermission(String permissionDesc, int requestCode, String permissionTitle, String permissionInfoMessage) {
        // The preference named by permissionDesc records that the user once accepted the
        // explanation dialog: when it is true the permission step runs at once, otherwise the
        // dialog comes first. Each path has its own key, so accepting for voice does not skip the
        // dialog for the camera.
        boolean ISBIUVOICE = ApplicationUtils.getInstance().readPreferencesBoolean(permissionDesc, false);
        if (ISBIUVOICE) {//已经弹出过权限dialog
            requestPermission(requestCode);
        } else {
            showTipDialog(permissionDesc, requestCode, permissionTitle, permissionInfoMessage);
        }
    }


    /**
     * 请求权限
     */
    private void requestPermission(final int requestCode) {
        // Maps the permission-path code to the permissions passed to m: 1 is recording audio, 2 is
        // reading storage, and 3 is both recording audio and camera.
        RxPermissions rxPermissions = new RxPermissions(this);
        Observable<Boolean> observable = null;
        if (requestCode == RECORD_AUDIO_CODE) { // 语音
            observable = rxPermissions.m(Manifest.permission.RECORD_AUDIO);
        } else if (requestCode == 2) { // 相册
            observable = rxPermissions.m(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (requestCode == 3) { // 拍摄权限
            observable = rxPermissions.m(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        }
        // Any code other than 1, 2 and 3 leaves no observable and ends here without effect.
        if (observable == null) {
            return;
        }
        observable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A true value opens the matching screen: the audio recorder for 1, or
                // gotoActivityByCode with READ_EXTERNAL_STORAGE_CODE or CAMERA_PERMISSION_CODE for
                // 2 and 3.
                if (aBoolean) {
                    if (requestCode == RECORD_AUDIO_CODE) { // 语音
                        Intent intent = new Intent(mContext, AudioRecordActivityV2.class);
                        intent.putExtra("deviceId", mBiuTVId);
                        startActivityForResult(intent, RECORD_AUDIO_CODE);
                    } else if (requestCode == 2) { // 文件读取
                        gotoActivityByCode(READ_EXTERNAL_STORAGE_CODE);
                    } else if (requestCode == 3) { // 拍摄
                        gotoActivityByCode(CAMERA_PERMISSION_CODE);
                    }
                } else {
                    // A false value passes the same permission-path code on, so the refusal dialog
                    // explains the right permission.
                    showRefusedPermissionDialog(requestCode);
                }
            }
        });
    }

    /**
     * 权限弹窗展示
     *
     * @param permissionTipFlag :相应权限标识
     * @param requestCode       :相应申请权限标识
     * @param permissionTitle   :dialog标题
     * @param permissionInfoMessage :dialog内容
     */
    private void showTipDialog(String permissionTipFlag, int requestCode, String permissionTitle, String permissionInfoMessage) {
        // Only the "允许" button saves the flag and continues to requestPermission; "不允许" does
        // nothing, so the explanation appears again on the next try.
        CommonDialog.showDialog(FamilyLineMainActivityV2.this,
                permissionTitle,
                permissionInfoMessage,
                "",
                "不允许", "允许",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... param) {

                    }
                },
                new DialogInterface() {
                    @Override
                    public void invoke(Object... param) {
                        // The flag is saved before the permission step, so checkPermission skips
                        // this dialog from now on, even if the permission is then refused.
                        ApplicationUtils.getInstance().savePreferencesBoolean(permissionTipFlag, true);
                        requestPermission(requestCode);
                    }
                }
        );
    }

    /**
     * Explains a refusal with a one-button dialog chosen by the permission-path code: 1 is voice,
     * 2 is storage and 3 is camera recording, and other codes show nothing. For 3, when neither
     * permission is granted it shows the combined camera-recording text; otherwise it shows the
     * voice text if recording audio is missing, and the camera text in every other case.
     */
    private void showRefusedPermissionDialog(int requestCode) {
        switch (requestCode) {
            case 1:
                // 语音留言
                CommonDialog.showDialog(getActivity(),
                        mContext.getResources().getString(R.string.common_voice_title),
                        mContext.getResources().getString(R.string.common_voice_message),
                        "",
                        "知道了",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... param) {

                            }
                        });
                break;
            case 2:
                // 选择图片
                CommonDialog.showDialog(getActivity(),
                        mContext.getResources().getString(R.string.common_storage_title),
                        mContext.getResources().getString(R.string.common_storage_message),
                        "",
                        "知道了",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... param) {
                            }
                        });
                break;
            case 3:
                // 拍摄
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 录音、相机权限
                    CommonDialog.showDialog(getActivity(),
                            mContext.getResources().getString(R.string.common_camera_recording_title),
                            mContext.getResources().getString(R.string.common_camera_recording_message),
                            "",
                            "知道了",
                            new DialogInterface() {
                                @Override
                                public void invoke(Object... param) {
                                }
                            });
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 录音权限
                        CommonDialog.showDialog(getActivity(),
                                mContext.getResources().getString(R.string.common_voice_title),
                                mContext.getResources().getString(R.string.common_voice_message),
                                "",
                                "知道了",
                                new DialogInterface() {
                                    @Override
                                    public void invoke(Object... param) {
                                    }
                                });
                    } else {
                        // 相机权限
                        CommonDialog.showDialog(getActivity(),
                                mContext.getResources().getString(R.string.common_camera_title),
                                mContext.getResources().getString(R.string.common_camera_message),
                                "",
                                "知道了",
                                new DialogInterface() {
                                    @Override
                                    public void invoke(Object... param) {

                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取权限后跳转到相应页面
     *
     * @param type 拍摄/相册
     */
    private void gotoActivityByCode(int type) {
        // Receives screen codes, not permission-path codes: READ_EXTERNAL_STORAGE_CODE opens the
        // photo picker with an empty preselection, and CAMERA_PERMISSION_CODE opens the camera
        // recorder, whose result comes back under RECORD_VIDEO_CODE.
        if (type == READ_EXTERNAL_STORAGE_CODE) {
            // 选择图片
            ArrayList<String> selectData = new ArrayList<>();
            // The picker's first argument has the same value as READ_EXTERNAL_STORAGE_CODE, one of
            // the two codes onPhotoPickerResult accepts.
            ModuleManager.gotoPhotoPickerActivity(3, 9, true, selectData);
        } else if (type == CAMERA_PERMISSION_CODE) {
            // 获取权限后拍摄视频留言
            CameraRecordActivity.startActivityForResult(this, RECORD_VIDEO_CODE, mBiuTVId);
        }
    }

    /**
     * Only an event with action 0 can show the card; null events and other actions are ignored. It
     * runs on the main thread, which showCardNewMsg needs because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBeanFamilyMessageEvent event) {
        LogX.e(TAG, "onEvent MessageBeanFamilyMessageEvent");
        if (event == null || event.getAction() != 0) {
            return;
        }
        showCardNewMsg();

    }

    /**
     * The event alone is not enough: the card shows only when the preference for the current user
     * and family is true. For example, user "u1" in family "f9" reads
     * KEY_HAS_NEWFAMILY_MESSAGE_u1_f9, and without a user bean the user part is empty. The fade-in
     * runs only when the card is GONE, so repeated events while it is visible do nothing.
     */
    private void showCardNewMsg() {
        String mainFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String puid = userBean != null ? userBean.userId : "";
        boolean hasNewFamilyMsg = ApplicationUtils.getInstance().readPreferencesBoolean("KEY_HAS_NEWFAMILY_MESSAGE_" + puid + "_" + mainFamilyId, false);
        if (hasNewFamilyMsg) {
            if (cardNewMsg.getVisibility() == View.GONE) {
                cardNewMsg.setVisibility(View.VISIBLE);
                cardNewMsg.setAlpha(0.0f);
                // Clearing the update listener matters because animate() returns the same animator
                // that hideCardNewMsg gave a listener; left in place, that listener would set the
                // card GONE at the end of this fade-in.
                cardNewMsg.animate()
                        .alpha(1.0f)
                        .setDuration(500)
                        .setInterpolator(new LinearInterpolator())
                        .setUpdateListener(null);
            }
        }
    }

    /**
     * Fades the card out over 500 ms. The animator's value is the animation fraction, so reaching
     * 1 means the fade has finished and the card is set GONE, which lets showCardNewMsg show it
     * again later. Refresh, close and scroll-to-top call this even when the card is already
     * hidden.
     */
    private void hideCardNewMsg() {
        cardNewMsg.animate()
                .alpha(0.0f)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator())
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (float) animation.getAnimatedValue();
                        if (value == 1) {
                            cardNewMsg.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The player's orientations are static fields shared by every screen. While this list is in
     * front, both full screen and normal are portrait, and onPause sets full screen back to sensor
     * landscape for other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * When JzvdFamily.backPress returns true, the video player has taken the back press and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (JzvdFamily.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Any OK result is first reported as a createFamilyCircle action, even under a code that does
     * not reload. Text, audio, video and image-edit results then reload the first page, while
     * READ_EXTERNAL_STORAGE_CODE, CAMERA_PERMISSION_CODE and PREVIEW_IMAGE_REQUEST_CODE stop here.
     * Results that are not OK do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {   // 文字留言、语音留言、图片留言、视频留言、图文留言的发布成功回调 （需要刷新列表数据）
            UserActiveReport.userActiveReport("createFamilyCircle");
            switch (requestCode) {
                case RECORD_TEXT_CODE:  //文字留言编辑页面的requestCode
                    getPresenter().getFamilyLineList("", 20, mBiuTVId);
                    break;
                case RECORD_AUDIO_CODE: //语音录制页面的requestCode
                    getPresenter().getFamilyLineList("", 20, mBiuTVId);
                    break;
                case RECORD_VIDEO_CODE://录制视频页面的requestCode
                    getPresenter().getFamilyLineList("", 20, mBiuTVId);
                    break;
                case READ_EXTERNAL_STORAGE_CODE: //读取文件页面的requestCode
                    break;
                case CAMERA_PERMISSION_CODE:
                    break;
                case PREVIEW_IMAGE_REQUEST_CODE: //照片预览页面的requestCode
                    break;
                case IMAGE_TEXT_EDIT_REQUEST_CODE:// 照片编辑页面的requestCode
                    getPresenter().getFamilyLineList("", 20, mBiuTVId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the path list only from picker events tagged READ_EXTERNAL_STORAGE_CODE or
     * PREVIEW_IMAGE_REQUEST_CODE; for any other code selectData stays null. A non-empty list goes
     * to ImageSendEditActivity with the device id, and its OK result under
     * IMAGE_TEXT_EDIT_REQUEST_CODE reloads the list in onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent event) {

        List<String> selectData = null;
        if (event.requestCode == READ_EXTERNAL_STORAGE_CODE || event.requestCode == PREVIEW_IMAGE_REQUEST_CODE) {
            selectData = event.getImagePathList();
        }
        if (ListUtils.getSize(selectData) > 0) {
            Intent intentImageEdit = new Intent(mContext, ImageSendEditActivity.class);
            // putStringArrayListExtra needs an ArrayList, so the list from the event is cast to
            // one.
            intentImageEdit.putStringArrayListExtra("list", (ArrayList<String>) selectData);
            intentImageEdit.putExtra("deviceId", mBiuTVId);
            startActivityForResult(intentImageEdit, IMAGE_TEXT_EDIT_REQUEST_CODE);
        }
    }
}
