/*
 * Shows and edits a camera's detection settings and the sound it plays, for the device whose MAC
 * arrives in the intent. Each resume runs a chain of requests: alarm switches, then push flags and
 * the selected sound, then the music list, then the record list. Each success starts the next step
 * and saves its values through WjaCamera setters, and showAllViews paints them at the end. One
 * progress dialog spans the chain, and each failure callback hides it. Switch taps send a request
 * carrying the tapped view and its new state, and the view is repainted only in the success
 * callback; the adapter's callbacks change the selected sound, open detail screens or a listen
 * dialog that starts and stops playback on the camera.
 */
package com.mivaro.wjacamera.ui.setting.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.services.bean.WjaAlarmQueryPushResponse;
import com.mivaro.wjacamera.services.bean.WjaAlarmQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaMusicStatusResponse;
import com.mivaro.wjacamera.services.bean.WjaRecordQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaSwitchViewBean;
import com.mivaro.wjacamera.services.live.WjaMusicResetServices;
import com.mivaro.wjacamera.services.live.WjaMusicStartServices;
import com.mivaro.wjacamera.services.live.WjaMusicStatusServices;
import com.mivaro.wjacamera.services.setting.alarm.WjaSettingAlarmPushServices;
import com.mivaro.wjacamera.services.setting.alarm.WjaSettingAlarmServices;
import com.mivaro.wjacamera.services.setting.record.WjaMusicQueryServices;
import com.mivaro.wjacamera.services.setting.record.WjaRecordQueryServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.setting.discovery.adapter.DiscoveryAdapter;
import com.mivaro.wjacamera.util.WjaMusicListenDialog;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.List;

/**
 * @description 发现设备
 */
public class WjaDiscoveryActivity extends RootActivity {
    private static final String TAG = "WjaDiscoveryActivity";
    /**
     * Tag values stored on each switch view to hold its current on/off state; onClick reads the
     * tag back to decide which state to request, so the tag must always be updated together with
     * the drawable.
     */
    private static final String FLAG_CHECKED = "1";
    private static final String FLAG_UNCHECKED = "0";
    /**
     * 回显列表
     */
    private ListView mListView;
    /**
     * Created in initData and given both lists and the selection in showAllViews; the music and
     * record callbacks below are attached to it there.
     */
    private DiscoveryAdapter mAdapter;
    /**
     * Device MAC read from the deviceMac extra; almost every request below is sent with it. It
     * stays null if the extra is absent.
     */
    private String mMacId;
    /**
     * Id of the sound the device plays, either a record file id or a music id. It comes from the
     * push query (file id first), from a successful selection reply or from a returned screen.
     * Null or empty means nothing is selected, which makes queryRecordList pick the first music
     * item.
     */
    private String mSelectedId;
    /**
     * Built on first use in showMusicListener and reused by every later listen request, together
     * with the listener it was built with.
     */
    private WjaMusicListenDialog wjaMusicListenDialog;
    /**
     * 布局
     */
    // 智能移动侦测
    private ImageView mSmartMoveIv;
    //智能移动侦测生成推送
    private RelativeLayout mSmartMovePushGroup;
    private ImageView mSmartMovePushIv;
    // 智能扫描
    private ImageView mIvSmartScan;
    // 婴儿啼哭提醒
    private ImageView mCryIv;
    //婴儿啼哭提醒生成推送
    private RelativeLayout mCryPushGroup;
    private ImageView mCryPushIv;
    // 婴儿啼哭播放音乐
    private ImageView mCryPlayMusicPushIv;
    private RelativeLayout mCryPlayMusicPushGroup;
    //item列表提示
    private RelativeLayout tvItemTip;
    /**
     * 铃声列表数据集
     */
    private List<WjaMusicQueryResponse.DataBean> mMusicList;
    /**
     * Record list from the last queryRecordList success, handed to the adapter with mMusicList in
     * showAllViews.
     */
    private List<WjaRecordQueryResponse.DataBean.PlayListBean> mRecordList;
    //音乐回调
    private DiscoveryAdapter.OnMusicListener mMusicListener = new DiscoveryAdapter.OnMusicListener() {

        /**
         * 点击更多
         */
        @Override
        public void onClickMore() {
            // Passes the current selection and the whole music list so the next screen can mark
            // the selected entry.
            WjaMusicMoreActivity.forward(WjaDiscoveryActivity.this, mMacId, mSelectedId, mMusicList);
        }

        /**
         * 点击音乐查看详情Icon
         * 查询音乐状态，然后弹出试听Dialog
         * @param musicBean
         */
        @Override
        public void onClickMusicDetail(WjaMusicQueryResponse.DataBean musicBean) {
            // A rapid second tap is dropped so one press does not start two status queries and two
            // dialogs.
            if (ClickUtils.isFastClick()){
                return;
            }
            // The dialog opens only after the camera reports what it is playing, so its play/pause
            // buttons start in the matching state.
            queryMusicStatus(musicBean.getName(), musicBean.getUrl());
        }

        /**
         * 被选中的音乐
         * @param musicBean
         */
        @Override
        public void onSelectedMusicItem(WjaMusicQueryResponse.DataBean musicBean) {
            if (null != musicBean) {
                // A music pick sends the music id and URL with no file id; the record path below
                // sends only the file id and no music fields.
                changeSelectedItem(null, musicBean.getId(), musicBean.getUrl());
            }
        }
    };
    //录音回调
    private DiscoveryAdapter.OnRecordListener mRecordListener = new DiscoveryAdapter.OnRecordListener() {
        /**
         * 点击添加录音
         * @param canAdd 是否可以添加
         */
        @Override
        public void onAddRecord(boolean canAdd) {
            // canAdd is decided by the adapter; the alert text gives the cap as 10 records.
            if (canAdd){//添加录音
                WjaRecordAddActivity.forward(WjaDiscoveryActivity.this, mMacId);
            }else{//录音条目已经到了10
                // The button listener is empty, so the alert only informs and changes no state.
                displayAlertDialog("录音最多添加10条", getString(R.string.wja_determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }
    	/**
	     * 点击录音查看详情
	     * @param playListBean
	     */
        @Override
        public void onClickRecordDetail(WjaRecordQueryResponse.DataBean.PlayListBean playListBean) {
            // The current selection goes along so the detail screen can show whether this record
            // is the chosen sound.
            WjaRecordDetailActivity.forward(WjaDiscoveryActivity.this, mMacId, playListBean, mSelectedId);
        }
        /**
         * 录音中被选中的item
         * @param playListBean
         */
        @Override
        public void onSelectedRecordItem(WjaRecordQueryResponse.DataBean.PlayListBean playListBean) {
            if (null != playListBean) {
                changeSelectedItem(playListBean.getFileId(), null, null);
            }
        }
    };

    /**
     * Does nothing for a null activity; the MAC goes in the deviceMac extra that initIntent reads.
     */
    public static void forward(RootActivity activity, String deviceMac) {
        if (activity != null) {
            Intent intent = new Intent(activity, WjaDiscoveryActivity.class);
            intent.putExtra("deviceMac", deviceMac);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_wja);

        // Order matters: the MAC must be read before any request, and mListView must exist before
        // the header is added to it. The header is added before setAdapter in initData, which
        // older ListView versions require.
        initIntent();
        initView();
        initListViewHeader();
        initData();
    }

    @Override
    public void onResume() {
        // Reloads all state on each resume, including when coming back from the record and music
        // screens opened here.
        super.onResume();
        //查询设备信息
        queryWjaAlarmStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only views carrying a String tag are acted on; showAllViews and the success callbacks
        // write those tags.
        if (!(v.getTag() instanceof String)) {
            return;
        }
        // The requested state is the opposite of the stored one: tag "1" gives false (turn off),
        // while "0" or any other string gives true (turn on).
        boolean isChecked = !FLAG_CHECKED.equals((String) v.getTag());
        // Each branch fills only the one Boolean slot that matches the tapped view and leaves the
        // others null. Alarm switches go to setAlarmSwitch and push checkboxes to
        // setAlarmPushSwitch. The cry-play-music checkbox passes its value in the fifth slot, the
        // parameter named isSmartScanOpen.
        if (v == mSmartMoveIv) {//智能移动侦测
            setAlarmSwitch(v, isChecked, isChecked, null, null);
        } else if (v == mSmartMovePushIv) {//移动侦测生成推送
            setAlarmPushSwitch(v, isChecked, isChecked, null, null);
        } else if (v == mCryIv) {//婴儿啼哭侦测
            setAlarmSwitch(v, isChecked, null, isChecked, null);
        } else if (v == mCryPushIv) {//婴儿啼哭侦测生产推送
            setAlarmPushSwitch(v, isChecked, null, isChecked, null);
        } else if (v == mCryPlayMusicPushIv) {//啼哭后播放音乐
            setAlarmPushSwitch(v, isChecked, null, null, isChecked);
        } else if (v == mIvSmartScan) {//移动侦测跟踪
            setAlarmSwitch(v, isChecked, null, null, isChecked);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A returned tag_item_selected id replaces the selection and
        // redraws the list, with no device request sent from here.
        if ((-1 == resultCode) && (null != data)) {
            mSelectedId = data.getStringExtra("tag_item_selected");
            if (null != mAdapter) {
                mAdapter.setSelectedId(mSelectedId);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 绑定数据 提取数据
     */
    private void initIntent() {
        if (null != getIntent()) {
            // getStringExtra gives null when the extra is missing, leaving mMacId null for every
            // later request.
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_discovery_setting));
        mListView = findViewById(R.id.lvVoiceList);
    }

    /**
     * 初始化列表头部
     */
    private void initListViewHeader() {
        // The header holds all the switch rows above the sound list; it is a ListView header, not
        // a row from the adapter, so adapter updates never rebuild it.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_view_discovery_wja, null);
        // 智能移动侦测
        mSmartMoveIv = headView.findViewById(R.id.ivSmartMove);
        //移动侦测生成推送
        mSmartMovePushGroup = headView.findViewById(R.id.rlSmartMovePush);
        mSmartMovePushIv = headView.findViewById(R.id.ivSmartMovePush);
        // 智能扫描
        mIvSmartScan = headView.findViewById(R.id.ivSmartScan);
        // 婴儿啼哭提醒
        mCryIv = headView.findViewById(R.id.ivSmartCry);
        //婴儿啼哭推送
        mCryPushGroup = headView.findViewById(R.id.rlSmartCryPush);
        mCryPushIv = headView.findViewById(R.id.ivSmartCryPush);
        // 婴儿啼哭播放音乐
        mCryPlayMusicPushGroup = headView.findViewById(R.id.rlSmartCryMusic);
        mCryPlayMusicPushIv = headView.findViewById(R.id.ivSmartCryMusic);
        // item列表提示
        tvItemTip = headView.findViewById(R.id.tvItemTip);

        // Routes the six toggles to this activity's onClick; the RelativeLayout groups only change
        // visibility and take no clicks.
        setOnClickListeners(mSmartMoveIv, mSmartMovePushIv,
                mCryIv, mCryPushIv, mCryPlayMusicPushIv, mIvSmartScan);
        mListView.addHeaderView(headView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both listeners are set before the adapter is attached, so every row the adapter builds
        // can report clicks back here.
        mAdapter = new DiscoveryAdapter(this);
        mAdapter.setOnMusicListener(mMusicListener);
        mAdapter.setOnRecordListener(mRecordListener);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 查询侦测的当前状态
     */
    private void queryWjaAlarmStatus() {
        //查询配置状态
        WjaSettingAlarmServices services = new WjaSettingAlarmServices();
        services.addCallBack(new WjaSettingAlarmServices.SettingAlarmCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                LogX.e(TAG, "侦测属性查询失败");
                WjaToastUtil.showToastShort("查询失败，请稍后重试");
            }

            @Override
            public void onAlarmQuerySuccess(WjaAlarmQueryResponse response) {
                // The three switch states go to WjaCamera rather than straight to the views;
                // showAllViews reads them only after the whole chain has finished. A null response
                // ends the chain at this step.
                if (null != response) {
                    boolean isSmartMoveOpen = response.isMoveOpen();
                    boolean isCryOpen = response.isCryOpen();
                    boolean isSmartScanOpen = response.isScanWithMove();
                    //保存三个侦测开关状态到本地
                    WjaCamera.setIsSmartMoveAlarmOpen(isSmartMoveOpen);
                    WjaCamera.setIsCryAlarmOpen(isCryOpen);
                    WjaCamera.setIsMoveScanOpen(isSmartScanOpen);
                    //查询推送状态
                    queryPushStatus();
                }
            }

            @Override
            public void onAlarmSetSuccess(WjaSwitchViewBean viewBean) {
            }
        });
        // The progress dialog is shown here and is hidden by whichever step ends the chain: a
        // failure callback or queryRecordList's success.
        services.queryWjaAlarm(mMacId);
        showProgressDialog();
    }


    /**
     * 查询智能侦测的推送状态
     *
     */
    private void queryPushStatus() {
        WjaSettingAlarmPushServices pushServices = new WjaSettingAlarmPushServices();
        pushServices.addCallBack(new WjaSettingAlarmPushServices.AlarmPushMainCallback() {

            /**
             * 推送列表查询失败
             */
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                LogX.e(TAG, "侦测推送查询失败");
            }

            @Override
            public void onQueryAlarmPushMainSuccess(WjaAlarmQueryPushResponse.DataBean data) {
                if (null != data) {
                    //保存推送状态（发现设备tab）
                     WjaCamera.setIsSmartMovePushOpen(Integer.parseInt(FLAG_CHECKED)==   data.getMovePush());
                    WjaCamera.setIsCryPushOpen(Integer.parseInt(FLAG_CHECKED)==   data.getCryPush());
                    WjaCamera.setmIsCryPlayMusicPushOpen((Integer.parseInt(FLAG_CHECKED)==   data.getCryPlayback()));
                    // A record file id wins over a music id. If both are empty, mSelectedId keeps
                    // its earlier value. For example, an empty file id with music id m7 selects
                    // m7.
                    if (!TextUtils.isEmpty(data.getFileId())) {
                        mSelectedId = data.getFileId();
                    } else if (!TextUtils.isEmpty(data.getMusicId())) {
                        mSelectedId = data.getMusicId();
                    }
                    //查询铃声列表
                    queryMusicList();
                }
            }

            @Override
            public void onSetAlarmPushMainSuccess(WjaSwitchViewBean viewBean) {

            }

            @Override
            public void onSetVoiceSuccess(String currentFileId) {

            }
        });
        pushServices.queryAlarmPush(mMacId);
    }

    /**
     * 查询音乐列表
     */
    private void queryMusicList() {
        WjaMusicQueryServices services = new WjaMusicQueryServices();
        services.addCallBack(new WjaMusicQueryServices.MusicQueryCallback() {
            @Override
            public void onMainServicesFail() {
                LogX.e(TAG, "queryMusicList onMainServicesFail | query fail.");
                WjaToastUtil.showToastShort("请求失败，请稍后重试");
                hideProgressDialog();
            }

            @Override
            public void onMusicQuerySuccess(List<WjaMusicQueryResponse.DataBean> dataList) {
                // Stored without a null check; showAllViews hands it to the adapter, and
                // setFirstMusicSelected guards against null or empty.
                mMusicList = dataList;
                queryRecordList();
            }

        });
        services.queryMusic(mMacId);
    }


    /**
     * 查询录音列表
     */
    private void queryRecordList() {
        WjaRecordQueryServices services = new WjaRecordQueryServices();
        services.addCallBack(new WjaRecordQueryServices.RecordQueryMainCallback() {
            @Override
            public void onMainServicesFail() {
                LogX.e(TAG, "queryRecordList onMainServicesFail | query fail.");
                WjaToastUtil.showToastShort("请求失败，请稍后重试");
                hideProgressDialog();
            }

            @Override
            public void onQueryRecordMainSuccess(List<WjaRecordQueryResponse.DataBean.PlayListBean> dataList) {
                mRecordList = dataList;
                // Any exception while painting is only reported by a toast; the code then still
                // applies the default selection and hides the progress dialog.
                if (null != mAdapter) {
                    try {
                        showAllViews();
                    } catch (Exception e) {
                        WjaToastUtil.showToastShort("操作异常，请退出重试");
                    }
                }
                // When neither the device nor an earlier pick supplied a selection, the first
                // music item is sent to the device as the selection.
                if (TextUtils.isEmpty(mSelectedId)) {
                    setFirstMusicSelected();
                }

                hideProgressDialog();
            }
        });
        // Records are queried by the id from getUserId_2, not by mMacId like the other requests.
        services.queryRecord(getUserId_2());
    }

    /**
     * 显示所有视图
     */
    private void showAllViews() {
        // Reads back the states saved by the query chain. Alarm switches use the switch drawables
        // and push options the checkbox drawables, and each tag is set to match so onClick can
        // flip it.
        boolean isSmartMoveOpen = WjaCamera.getIsSmartMoveAlarmOpen();
        boolean isCryOpen = WjaCamera.getIsCryAlarmOpen();
        boolean isSmartScanOpen = WjaCamera.getIsMoveScanOpen();

        boolean isSmartMovePushOpen = WjaCamera.getIsSmartMovePushOpen();
        boolean isCryPushOpen = WjaCamera.getIsCryPushOpen();
        boolean isCryPlayMusicPushOpen = WjaCamera.getIsCryPlayMusicPushOpen();

        mSmartMoveIv.setBackgroundResource(isSmartMoveOpen ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        mSmartMoveIv.setTag(isSmartMoveOpen ? FLAG_CHECKED : FLAG_UNCHECKED);
        // A push row is shown only while its parent alarm is on; both cry rows follow the cry
        // switch.
        mSmartMovePushGroup.setVisibility(isSmartMoveOpen ? View.VISIBLE : View.GONE);

        mIvSmartScan.setBackgroundResource(isSmartScanOpen ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        mIvSmartScan.setTag(isSmartScanOpen ? FLAG_CHECKED : FLAG_UNCHECKED);

        mCryIv.setBackgroundResource(isCryOpen ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        mCryIv.setTag(isCryOpen ? FLAG_CHECKED : FLAG_UNCHECKED);
        mCryPushGroup.setVisibility(isCryOpen ? View.VISIBLE : View.GONE);
        mCryPlayMusicPushGroup.setVisibility(isCryOpen ? View.VISIBLE : View.GONE);

        mSmartMovePushIv.setBackgroundResource(isSmartMovePushOpen ? R.drawable.pwd_checkbox_on : R.drawable.pwd_checkbox_off);
        mSmartMovePushIv.setTag(isSmartMovePushOpen ? FLAG_CHECKED : FLAG_UNCHECKED);

        mCryPushIv.setBackgroundResource(isCryPushOpen ? R.drawable.pwd_checkbox_on : R.drawable.pwd_checkbox_off);
        mCryPushIv.setTag(isCryPushOpen ? FLAG_CHECKED : FLAG_UNCHECKED);

        mCryPlayMusicPushIv.setBackgroundResource(isCryPlayMusicPushOpen ? R.drawable.pwd_checkbox_on : R.drawable.pwd_checkbox_off);
        mCryPlayMusicPushIv.setTag(isCryPlayMusicPushOpen ? FLAG_CHECKED : FLAG_UNCHECKED);

        // Only a non-empty selection is passed on, so an empty one leaves the adapter's earlier
        // selection in place.
        if (!TextUtils.isEmpty(mSelectedId)) {
            mAdapter.setSelectedId(mSelectedId);
        }
        mAdapter.addMusicList(mMusicList);
        mAdapter.addRecordList(mRecordList);

        if (canShowItems()) {
            showAllItem();
        } else {
            hideALlItem();
        }
    }


    /**
     * 列表中展示铃声item
     */
    private void showAllItem() {
        // 列表提示item
        tvItemTip.setVisibility(View.VISIBLE);
        if (null != mAdapter) {
            mAdapter.showAll();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表中不显示铃声item
     */
    private void hideALlItem() {
        // 列表提示item
        tvItemTip.setVisibility(View.GONE);
        if (null != mAdapter) {
            mAdapter.hideAll();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否需要显示item列表
     *
     * @return true 显示 false 不显示
     */
    private synchronized boolean canShowItems() {
        // The sound list matters only when the camera both detects crying and plays music for it,
        // so both stored flags must be true. For example, cry on with play-music off hides the
        // list.
        return WjaCamera.getIsCryAlarmOpen() && WjaCamera.getIsCryPlayMusicPushOpen();
    }


    /**
     * 开启或者关闭侦测
     *
     * @param v
     * @param isChecked
     * @param isSmartMoveOpen 是否智能移动侦测
     * @param isCryOpen       是否啼哭为侦测
     * @param isSmartScanOpen 是否智能扫描
     */
    private void setAlarmSwitch(final View v, final boolean isChecked, final Boolean isSmartMoveOpen, final Boolean isCryOpen, final Boolean isSmartScanOpen) {
        WjaSettingAlarmServices services = new WjaSettingAlarmServices();
        services.addCallBack(new WjaSettingAlarmServices.SettingAlarmCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                LogX.e(TAG, "万佳安侦测设置失败");
            }

            @Override
            public void onAlarmQuerySuccess(WjaAlarmQueryResponse response) {

            }

            @Override
            public void onAlarmSetSuccess(WjaSwitchViewBean viewBean) {
                // Dependent rows follow the tapped switch: turning motion off hides its push row,
                // and turning cry off hides both cry rows and, through canShowItems, the sound
                // list.
                if (null != viewBean && null != viewBean.view) {
                    viewBean.view.setBackgroundResource(viewBean.isChecked ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                    viewBean.view.setTag(viewBean.isChecked ? FLAG_CHECKED : FLAG_UNCHECKED);
                    if (viewBean.view == mSmartMoveIv) {
                        mSmartMovePushGroup.setVisibility(viewBean.isChecked ? View.VISIBLE : View.GONE);
                        WjaCamera.setIsSmartMoveAlarmOpen(viewBean.isChecked);
                    } else if (viewBean.view == mCryIv) {
                        mCryPushGroup.setVisibility(viewBean.isChecked ? View.VISIBLE : View.GONE);
                        mCryPlayMusicPushGroup.setVisibility(viewBean.isChecked ? View.VISIBLE : View.GONE);
                        WjaCamera.setIsCryAlarmOpen(viewBean.isChecked);
                        if (canShowItems()) {
                            // 显示列表
                            showAllItem();
                        } else {
                            // 隐藏列表
                            hideALlItem();
                        }
                    } else if (viewBean.view == mIvSmartScan) {
                        WjaCamera.setIsMoveScanOpen(viewBean.isChecked);
                    }
                }
                hideProgressDialog();
            }
        });

        // The tapped view and the requested state travel in this bean and come back in
        // onAlarmSetSuccess, which repaints that view and saves the new state. On failure nothing
        // is repainted, so the switch keeps its old look and tag.
        WjaSwitchViewBean imageViewBean = new WjaSwitchViewBean();
        imageViewBean.view = v;
        imageViewBean.isChecked = isChecked;
        services.setWjaAlarm(mMacId, imageViewBean, isSmartMoveOpen, isCryOpen, isSmartScanOpen);
        showProgressDialog();
    }


    /**
     * 操作侦测推送按钮
     *
     * @param v
     * @param isChecked
     * @param isSmartMoveOpen
     * @param isCryOpen
     * @param isSmartScanOpen
     */
    private void setAlarmPushSwitch(final View v, final boolean isChecked, final Boolean isSmartMoveOpen, final Boolean isCryOpen, final Boolean isSmartScanOpen) {
        WjaSettingAlarmPushServices services = new WjaSettingAlarmPushServices();
        services.addCallBack(new WjaSettingAlarmPushServices.AlarmPushMainCallback() {
            @Override
            public void onMainServicesFail() {
                LogX.e(TAG, "侦测推送状态设置失败");
                hideProgressDialog();
            }

            @Override
            public void onQueryAlarmPushMainSuccess(WjaAlarmQueryPushResponse.DataBean data) {

            }

            @Override
            public void onSetAlarmPushMainSuccess(WjaSwitchViewBean viewBean) {
                if (null != viewBean && null != viewBean.view) {
                    // The three push checkboxes use checkbox drawables; any other view falls back
                    // to the switch drawables.
                    if ((viewBean.view == mCryPushIv) || (viewBean.view == mCryPlayMusicPushIv) || (viewBean.view == mSmartMovePushIv)) {
                        viewBean.view.setBackgroundResource(
                                viewBean.isChecked ? R.drawable.pwd_checkbox_on : R.drawable.pwd_checkbox_off);
                    } else {
                        viewBean.view.setBackgroundResource(viewBean.isChecked ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                    }
                    viewBean.view.setTag(viewBean.isChecked ? FLAG_CHECKED : FLAG_UNCHECKED);
                    // Only the cry-play-music flag is saved here. The motion and cry push flags
                    // reach WjaCamera only through queryPushStatus.
                    if (viewBean.view == mCryPlayMusicPushIv) {
                        WjaCamera.setmIsCryPlayMusicPushOpen(viewBean.isChecked);
                        if (canShowItems()) {
                            // 显示列表
                            showAllItem();
                        } else {
                            // 隐藏列表
                            hideALlItem();
                        }
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onSetVoiceSuccess(String currentFileId) {

            }
        });

        WjaSwitchViewBean imageViewBean = new WjaSwitchViewBean();
        imageViewBean.view = v;
        imageViewBean.isChecked = isChecked;
        services.setAlarmPush(mMacId, imageViewBean, isSmartMoveOpen, isCryOpen, isSmartScanOpen);
        showProgressDialog();
    }

    /**
     * 选中第一条
     */
    private void setFirstMusicSelected() {
        // Does nothing when the music list is null or empty, or when its first entry is null.
        if ((null != mMusicList) && (!mMusicList.isEmpty())) {
            WjaMusicQueryResponse.DataBean musicBean = mMusicList.get(0);
            if (null != musicBean) {
                changeSelectedItem(null, musicBean.getId(), musicBean.getUrl());
            }
        }
    }

    /**
     * 变更被选中的项
     * @param fileId        录音id
     * @param musicId       音乐id
     * @param musicUrl      音乐链接地址
     */
    private void changeSelectedItem(String fileId, String musicId, String musicUrl) {
        WjaSettingAlarmPushServices services = new WjaSettingAlarmPushServices();
        services.addCallBack(new WjaSettingAlarmPushServices.AlarmPushMainCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                LogX.e(TAG, "条目选中设置失败");
            }

            @Override
            public void onQueryAlarmPushMainSuccess(WjaAlarmQueryPushResponse.DataBean data) {

            }

            @Override
            public void onSetAlarmPushMainSuccess(WjaSwitchViewBean viewBean) {

            }

            @Override
            public void onSetVoiceSuccess(String currentFileId) {
                hideProgressDialog();
                // The device reply decides the selection: mSelectedId and the adapter take
                // currentFileId from onSetVoiceSuccess, not the id that was sent. A failure leaves
                // the old selection in place.
                mSelectedId = currentFileId;
                if (null != mAdapter) {
                    mAdapter.setSelectedId(currentFileId);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        services.setVoiceSelected(mMacId, fileId, musicId, musicUrl);
        showProgressDialog();
    }


    /**
     * 设置音乐播放状态
     *
     * @param status 3 正在播放，4 播放完成
     * @param ivBottomMusicPlay
     * @param ivBottomMusicPause
     */
    private void setMusicStatus(int status, ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause) {
        // Status 3 shows the pause button (playing) and 4 shows the play button (finished); any
        // other value changes nothing.
        switch (status) {
            case 3://正在播放
            {
                ivBottomMusicPlay.setVisibility(View.GONE);
                ivBottomMusicPause.setVisibility(View.VISIBLE);
                break;
            }
            case 4://播放完成
            {
                ivBottomMusicPlay.setVisibility(View.VISIBLE);
                ivBottomMusicPause.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 启动摄像机试听
     * @param currentUrl 当前音乐的url
     * @param ivBottomMusicPlay 当前播放控件
     * @param ivBottomMusicPause 当前暂停控件
     */
    private void startCameraListen(final String currentUrl, final ImageView ivBottomMusicPlay, final ImageView ivBottomMusicPause) {
        WjaMusicStartServices services = new WjaMusicStartServices();
        services.addCallBack(new WjaMusicStartServices.MusicStartCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("摄像机试听失败，请稍后重试");
            }

            @Override
            public void onMusicStartSuccess() {
                hideProgressDialog();
                // The buttons switch to the playing state only after the camera accepts the start;
                // a failure leaves them as they were.
                setMusicStatus(3, ivBottomMusicPlay, ivBottomMusicPause);
                WjaToastUtil.showToastShort("摄像机试听成功，请等待播放");
            }
        });
        services.startPlay(mMacId, currentUrl);
        displayProgressDialog("正在加载试听");
    }

    /**
     * 停止摄像机播放
     *
     * @param ivBottomMusicPlay  当前播放控件
     * @param ivBottomMusicPause 当前暂停控件
     */
    private void stopCameraListen(final ImageView ivBottomMusicPlay, final ImageView ivBottomMusicPause) {
        WjaMusicResetServices services = new WjaMusicResetServices();
        services.addCallBack(new WjaMusicResetServices.MusicResetCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("网络异常，请稍后重试");
            }

            @Override
            public void onMusicResetSuccess() {
                hideProgressDialog();
                // The buttons return to the play state only after the camera confirms the stop.
                setMusicStatus(4, ivBottomMusicPlay, ivBottomMusicPause);
                WjaToastUtil.showToastShort("摄像机停止试听成功");
            }
        });
        services.stopMusic(mMacId);
        displayProgressDialog("正在停止试听");
    }

    /**
     * 展示试听音频弹窗
     * @param name       当前音乐名称
     * @param currentUrl 当前音乐的url
     * @param status     当前音乐状态
     */
    private void showMusicListener(final String name, String currentUrl, int status) {
        // No dialog is shown if the activity is finishing, since the status reply can arrive after
        // the user has left.
        if (isFinishing()) {
            return;
        }

        // The dialog and its listener are built once. Later calls reuse them, closing and
        // reopening the dialog if it is already showing. setData then loads the new name, URL and
        // status after show.
        if (wjaMusicListenDialog == null) {
            wjaMusicListenDialog = new WjaMusicListenDialog(WjaDiscoveryActivity.this, R.style.versionDialog, new WjaMusicListenDialog.WjaMusicListenDialogListener() {
                @Override
                public void play(String currentUrl, ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause) {
                    startCameraListen(currentUrl, ivBottomMusicPlay, ivBottomMusicPause);
                }

                @Override
                public void pause(ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause) {
                    stopCameraListen(ivBottomMusicPlay, ivBottomMusicPause);
                }

                @Override
                public void dismiss(ImageView ivBottomMusicPlay, ImageView ivBottomMusicPause) {
                    // 如果dialog消失的时候暂停按钮可见（正在播放），需要停止摄像机播放
                    if (ivBottomMusicPause.getVisibility() == View.VISIBLE) {
                        stopCameraListen(ivBottomMusicPlay, ivBottomMusicPause);
                    }
                }

            });
            wjaMusicListenDialog.show();
        } else {
            if (wjaMusicListenDialog.isShowing()) {
                wjaMusicListenDialog.dismiss();
                wjaMusicListenDialog.show();
            }else{
                wjaMusicListenDialog.show();
            }
        }
        wjaMusicListenDialog.setData(currentUrl, name, status);
    }

    //查询当前音乐状态
    private void queryMusicStatus(final String name, final String currentUrl) {
        WjaMusicStatusServices services = new WjaMusicStatusServices();
        services.addCallBack(new WjaMusicStatusServices.MusicStatusCallback() {
            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("查询当前音乐状态失败，请稍后重试");
                LogX.easyE(TAG, "查询当前音乐状态失败");

                // A failed query still opens the dialog, treating the sound as finished (4).
                showMusicListener(name, currentUrl, 4);

            }

            @Override
            public void onMusicStatusSuccess(WjaMusicStatusResponse statusBean) {
                hideProgressDialog();
                if (null != statusBean) {
                    //是否有摄像机正在播放铃声
                    String status = statusBean.getStatus();
                    String playUrl = statusBean.getPlayUrl();
                    // The camera's state applies to this item only when its URL equals the
                    // camera's playUrl. For example, item URL a while the camera plays b opens the
                    // dialog as finished (4). With a match, status 1 or 3 opens it as playing (3).
                    if (TextUtils.isEmpty(currentUrl) || (!currentUrl.equals(playUrl))) {
                        showMusicListener(name, currentUrl, 4);
                    }else {
                        if (status.equals("1") || status.equals("3")) {//正在播放
                            showMusicListener(name, currentUrl, 3);
                        } else {
                            showMusicListener(name, currentUrl, 4);
                        }
                    }

                    LogX.easyE(TAG, "查询当前音乐状态成功：" + " 【status】" + statusBean.getStatus() + " 【playUrl】 " + statusBean.getPlayUrl());
                } else {
                    WjaToastUtil.showToastShort("查询当前音乐状态失败，请稍后重试");
                    LogX.easyE(TAG, "查询当前音乐状态失败 返回WjaMusicStatusResponse为null");

                    // 默认当前状态为结束
                    showMusicListener(name, currentUrl, 4);
                }
            }
        });
        // The progress dialog covers the status query; each of its callbacks hides it before the
        // listen dialog opens.
        services.getCurrentStatus(mMacId);
        showProgressDialog();
    }

}
