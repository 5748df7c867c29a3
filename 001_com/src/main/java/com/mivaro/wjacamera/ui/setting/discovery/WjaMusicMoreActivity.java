/*
 * Shows a music list handed over by the caller, marks the entry whose id matches the currently
 * selected id, and lets the user either pick a new entry or preview one on the camera. forward
 * starts the screen for a result, carrying the device mac, the selected id and the list. onCreate
 * reads those extras, builds the views, then fills the adapter or shows a no-data view. Tapping a
 * row sends its id and url to the alarm-push service; on success the row's check mark moves and
 * the new id is set as the result. Tapping a row's detail icon queries the device's play status,
 * then opens a shared listen dialog whose play and pause callbacks start or stop playback on the
 * camera.
 */
package com.mivaro.wjacamera.ui.setting.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.WjaAlarmQueryPushResponse;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaMusicStatusResponse;
import com.mivaro.wjacamera.services.bean.WjaSwitchViewBean;
import com.mivaro.wjacamera.services.live.WjaMusicResetServices;
import com.mivaro.wjacamera.services.live.WjaMusicStartServices;
import com.mivaro.wjacamera.services.live.WjaMusicStatusServices;
import com.mivaro.wjacamera.services.setting.alarm.WjaSettingAlarmPushServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.WjaMusicListenDialog;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WjaMusicMoreActivity  extends RootActivity {
    private static final String TAG = "WjaMusicMoreActivity";


    /**
     * 音乐列表
     */
    private List<WjaMusicQueryResponse.DataBean> mAllMusicList;
    /**
     * 实际展示列表
     */
    private List<WjaMusicQueryResponse.DataBean> mShowMusicList;


    private ListView mListView;
    private MusicAdapter mAdapter;
    /**
     * 选中的音乐id
     */
    private String mFileId;
    /**
     * Device mac read from the "deviceMac" extra; every status, play, stop and voice-setting
     * request in this class is sent with it.
     */
    private String mMacId;

    /**
     * Created on the first preview and reused afterwards, so its listener is built only once;
     * later previews only re-show it and reload its data.
     */
    private WjaMusicListenDialog wjaMusicListenDialog;

    private static final String TAG_MORE_BUNDLE = "tag_more_bundle";
    private static final String TAG_ID_BUNDLE = "tag_id_bundle";
    /**
     * 如果点击了其他id，则将数据回传给音乐主页面
     */
    public static final String TAG_ITEM_SELECTED = "tag_item_selected";


    /**
     * 跳转页面
     * @param mac 设备mac
     */
    public static void forward(RootActivity activity, String mac, String id, List<WjaMusicQueryResponse
            .DataBean> musicList) {
        // A null activity starts nothing.
        if (activity != null){
            Intent intent = new Intent(activity, WjaMusicMoreActivity.class);
            intent.putExtra("deviceMac",mac);
            intent.putExtra(TAG_ID_BUNDLE,id);
            // The cast needs the caller's list to be an ArrayList of Parcelable DataBean items;
            // any other List implementation throws ClassCastException here.
            intent.putParcelableArrayListExtra(TAG_MORE_BUNDLE, (ArrayList<? extends Parcelable>) musicList);
            // The result set in onSetVoiceSuccess comes back to the caller under request code 200.
            activity.startActivityForResult(intent,200);
        }

    }

 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_more);
        // initIntent must run before initData, which reads mAllMusicList, and initView must run
        // before initData, which uses rootview and mListView.
        initIntent();
        initView();
        initData();
    }





    private void initData() {
        setShowList();
        // A missing extra leaves the list null, which takes the same no-data branch as an empty
        // list; rootview is hidden only when there are rows to show.
        if (mShowMusicList != null && !mShowMusicList.isEmpty()){
            rootview.setVisibility(View.GONE);
            hideNoDataView();
            mAdapter = new MusicAdapter(mShowMusicList);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }else {
            rootview.setVisibility(View.VISIBLE);
            showNoDataView();
        }

    }


    private void initIntent() {
        if (getIntent() != null){
            mMacId = getIntent().getStringExtra("deviceMac");
            mFileId = getIntent().getStringExtra(TAG_ID_BUNDLE);
            // Returns null when the extra is absent; initData handles that case.
            mAllMusicList = getIntent().getParcelableArrayListExtra(TAG_MORE_BUNDLE);
        }
    }


    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_music_more));
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview,"没有更多了",R.drawable.lion_no_data);
        mListView = (ListView) findViewById(R.id.lvMusicList);
    }

    /**
     * Assigns the same list reference with no filtering, so the adapter shows exactly the list
     * received from the intent.
     */
    private void setShowList(){
        mShowMusicList = mAllMusicList;

    }

    public class MusicAdapter extends BaseAdapter {
        private List<WjaMusicQueryResponse.DataBean> mList;

        public MusicAdapter(List<WjaMusicQueryResponse.DataBean> list){
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getItem is never reached with a null list through
            // the ListView.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public WjaMusicQueryResponse.DataBean getItem(int i) {
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so row ids cannot tell entries apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(WjaMusicMoreActivity.this).inflate(R.layout.item_music_more_wja, null);
                holder = new ViewHolder();
                holder.llMusicRoot = (LinearLayout)view.findViewById(R.id.llMusicRoot);
                holder.ivItemSelected = (ImageView)view.findViewById(R.id.ivItemSelected);
                holder.ivMusicDetail = (ImageView)view.findViewById(R.id.ivMusicDetail);
                holder.tvItemName = (TextView)view.findViewById(R.id.tvItemName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Listeners are re-attached on every bind so they capture the current position; a
            // recycled view would otherwise act on the row it showed before.
            holder.llMusicRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A visible check mark means the row is already the selected one, so only a
                    // toast is shown and no request is sent.
                    if (holder.ivItemSelected.getVisibility() == View.VISIBLE){
                        WjaToastUtil.showToastShort("已选");
                    }else {
                        if (getItem(position) != null)
                            setSelectedItem(getItem(position).getId(),getItem(position).getUrl());
                    }
                }
            });

            holder.ivMusicDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped, so only one status query and dialog is
                    // started per tap burst.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (getItem(position) != null)
                        queryMusicStatus(getItem(position).getName(),getItem(position).getUrl());
                }
            });

            //如果id 不为空
            if (!TextUtils.isEmpty(mFileId)){
                //如果这首歌的id 与 设置页面选中的id相同
                if (getItem(position) != null
                        && mFileId.equals(getItem(position).getId())){
                    // Visibility is set in every branch because recycled views keep the previous
                    // row's state; e.g. with mFileId "a", only the row whose id equals "a" shows
                    // the check and every other row is INVISIBLE, which keeps its layout space.
                    holder.ivItemSelected.setVisibility(View.VISIBLE);
                }else {
                    holder.ivItemSelected.setVisibility(View.INVISIBLE);
                }
            }else {
                // With no selected id, no row is checked.
                holder.ivItemSelected.setVisibility(View.INVISIBLE);
            }

            if (getItem(position) != null)
                holder.tvItemName.setText(getItem(position).getName());
            return view;
        }
    }

    public class ViewHolder{
        public LinearLayout llMusicRoot;
        public ImageView ivItemSelected;
        public ImageView ivMusicDetail;
        public TextView tvItemName;

        /**
         * The private constructor is still callable from the enclosing activity's adapter.
         */
        private ViewHolder() {
        }
    }

    /**
     * Fetches the device's current play state so that the listen dialog opens with the right
     * button showing.
     */
    private void queryMusicStatus(final String name, final String currentUrl){
        WjaMusicStatusServices wjaMusicStatusMainEntrance = new WjaMusicStatusServices();
        wjaMusicStatusMainEntrance.addCallBack(new WjaMusicStatusServices.MusicStatusCallback() {
            @Override
            public void onMusicStatusSuccess(WjaMusicStatusResponse wjaMusicStatusResponse) {
                //隐藏父级加载框
                hideProgressDialog();

                int status;
                if (wjaMusicStatusResponse != null){
                    // Defaults to 4 (not listening); the device status only matters when the
                    // device is playing this row's url.
                    status = 4;
                    String currentPlayUrl = wjaMusicStatusResponse.getPlayUrl();
                    // E.g. the device reports url X with status "1": tapping row X opens the
                    // dialog with 3 (listening), while tapping row Y opens it with 4. Only "1" and
                    // "3" map to 3.
                    if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(currentPlayUrl)){
                        switch (wjaMusicStatusResponse.getStatus()){
                            case "3":
                            case "1":
                                status = 3;
                                break;
                            case "5":
                            case "0":
                            default:
                                status = 4;
                        }
                        showMusicListener(name,currentUrl,status);
                    }else {
                        showMusicListener(name,currentUrl,status);
                    }
                    LogX.easyE(TAG,"查询当前音乐状态成功： 【status】" + wjaMusicStatusResponse.getStatus() +
                            " 【playUrl】 " + wjaMusicStatusResponse.getPlayUrl());
                } else {
                    // A null response still opens the dialog, as not listening, after the toast.
                    WjaToastUtil.showToastShort("查询当前音乐状态失败，请稍后重试");
                    LogX.easyE(TAG,"查询当前音乐状态失败 返回WjaMusicStatusResponse为null");
                    showMusicListener(name,currentUrl,4);
                }

            }

            @Override
            public void onMainServicesFail() {
                //隐藏父级加载框
                hideProgressDialog();
                WjaToastUtil.showToastShort("查询当前音乐状态失败，请稍后重试");
                LogX.easyE(TAG,"查询当前音乐状态失败");
                // Failure also opens the dialog with 4, so a preview is offered whatever the query
                // result.
                showMusicListener(name,currentUrl,4);
            }
        });

        wjaMusicStatusMainEntrance.getCurrentStatus(mMacId);
        showProgressDialog();
    }

    private void showMusicListener(String name, final String url, int status){
        // No dialog is shown once the activity is finishing.
        if (isFinishing())
            return;

        if (wjaMusicListenDialog == null){
            // pause stops playback and play starts it; on dismiss, playback is stopped only when
            // the right icon is visible, which setMusicStatus uses to mean listening.
            wjaMusicListenDialog = new WjaMusicListenDialog(this, R.style.versionDialog, new WjaMusicListenDialog.WjaMusicListenDialogListener() {
                @Override
                public void pause(ImageView left, ImageView right) {
                    stopCameraListen(left,right);
                }

                @Override
                public void play(String url,ImageView left,ImageView right) {
                    startCameraListen(url,left,right);
                }

                @Override
                public void dismiss(ImageView left,ImageView right) {
                    if (right.getVisibility() == View.VISIBLE){
                        stopCameraListen(left,right);
                    }

                }
            });
            wjaMusicListenDialog.show();
        }else {
            // An already showing dialog is dismissed and shown again before its data is replaced.
            if (wjaMusicListenDialog.isShowing()){
                wjaMusicListenDialog.dismiss();
                wjaMusicListenDialog.show();
            }else {
                wjaMusicListenDialog.show();
            }
        }
        // Data is set on every call, so the reused dialog always shows the row that was tapped.
        wjaMusicListenDialog.setData(url,name,status);
    }

    /**
     * On success the icons switch to the listening pair (status 3); on failure they stay as they
     * were.
     */
    private void startCameraListen(String currentPlayUrl, final ImageView ivLeftBottomListen, final ImageView ivRightBottomListen) {
        WjaMusicStartServices wjaMusicStartMainEntrance = new WjaMusicStartServices();
        wjaMusicStartMainEntrance.addCallBack(new WjaMusicStartServices.MusicStartCallback() {
            @Override
            public void onMusicStartSuccess() {
                //隐藏父级加载框
                hideProgressDialog();
                //设置状态
                setMusicStatus(3,ivLeftBottomListen,ivRightBottomListen);

                WjaToastUtil.showToastShort("摄像机试听成功，请等待播放");
            }

            @Override
            public void onMainServicesFail() {
                //隐藏父级加载框
                hideProgressDialog();
                WjaToastUtil.showToastShort("摄像机试听失败，请稍后重试");
            }
        });
        wjaMusicStartMainEntrance.startPlay(mMacId,currentPlayUrl);
        String prompt = "正在加载试听";
        displayProgressDialog(prompt);
    }


    /**
     * On success the icons switch back to the idle pair (status 4); on failure they stay as they
     * were.
     */
    private void stopCameraListen(final ImageView ivLeftBottomListen, final ImageView ivRightBottomListen) {
        WjaMusicResetServices wjaMusicResetMainEntrance = new WjaMusicResetServices();
        wjaMusicResetMainEntrance.addCallBack(new WjaMusicResetServices.MusicResetCallback() {
            @Override
            public void onMusicResetSuccess() {
                //隐藏父级加载框
                hideProgressDialog();
                //设置状态
                setMusicStatus(4,ivLeftBottomListen,ivRightBottomListen);
                WjaToastUtil.showToastShort("摄像机停止试听成功");
            }

            @Override
            public void onMainServicesFail() {
                //隐藏父级加载框
                hideProgressDialog();
                WjaToastUtil.showToastShort("网络异常，请稍后重试");
            }
        });
        wjaMusicResetMainEntrance.stopMusic(mMacId);
        String prompt = "正在停止试听";
        displayProgressDialog(prompt);
    }


    //3：试听中，4：未试听；其他值不改变按钮
    private void setMusicStatus(int status, ImageView ivLeftBottomListen, ImageView ivRightBottomListen){
        // The two icons are always set as a pair, so after a 3 or a 4 exactly one is visible.
        switch (status){
            case 4:
                ivLeftBottomListen.setVisibility(View.VISIBLE);
                ivRightBottomListen.setVisibility(View.GONE);
                break;
            case 3:
                ivLeftBottomListen.setVisibility(View.GONE);
                ivRightBottomListen.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 设置新闹钟铃声
     */
    private void setSelectedItem(final String id, final String playUrl) {
        // Only onSetVoiceSuccess and onMainServicesFail act; the two alarm-push callbacks are left
        // empty for this request.
        WjaSettingAlarmPushServices settingAlarmPushMainEntrance = new WjaSettingAlarmPushServices();
        settingAlarmPushMainEntrance.addCallBack(new WjaSettingAlarmPushServices.AlarmPushMainCallback() {
            @Override
            public void onQueryAlarmPushMainSuccess(final WjaAlarmQueryPushResponse.DataBean dataBean) {
            }

            @Override
            /**
             * 设置推送回调
             */
            public void onSetAlarmPushMainSuccess(WjaSwitchViewBean bean) {
            }

            @Override
            /**
             * 设置铃声 success
             */
            public void onSetVoiceSuccess(String id) {
                hideProgressDialog();
                // Uses the id returned by the service; the notifyDataSetChanged below makes
                // getView move the check mark to the matching row.
                mFileId = id;
                Intent backData = new Intent();
                backData.putExtra(TAG_ITEM_SELECTED,id);
                // Only records the result returned when the activity finishes; each later success
                // overwrites it, so the last successful pick is what the caller receives.
                setResult(Activity.RESULT_OK,backData);

                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                // On failure mFileId is unchanged, so the check mark stays on the previous row.
                WjaToastUtil.showToastShort("设置失败");
            }
        });
        //设置铃声
        settingAlarmPushMainEntrance.setVoiceSelected(mMacId,null,id,playUrl);
        // The progress dialog is hidden by whichever callback fires.
        showProgressDialog();
    }

}
