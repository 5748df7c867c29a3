/*
 * Lists the photo and video files in the album directory in a grid grouped under sticky date
 * headers, and lets the user select and delete them. onCreate builds the views and listeners, then
 * starts LoadAlbumAsyncTask. That task scans the directory off the main thread, turns each file
 * name into a date label, assigns header ids and sorts the list. Its onPostExecute then creates
 * AlbumStickyGridAdapter and subscribes to its selection callback. The delete button works on the
 * reported selection, and a local broadcast with DELETE_LOCAL_ALBUM_ACTION removes one file and
 * its cell.
 */
package com.mivaro.smarthome.ezcamera.ui.album;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.smarthome.ezcamera.util.Constants;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * <p> 相册页. <p>
 */
public class AlbumActivity extends RootActivity {

    /** 本地相册图片删除 */
    public static final String DELETE_LOCAL_ALBUM_ACTION = "com.mivaro.smarthome.ezcamera.ui.album.AlbumActivity.DELETE_LOCAL_ALBUM_ACTION";

    /**
     * Swaps between the grid and the no-data view, depending on whether any album items exist.
     */
    private StatusSwitchLayout mStatusSwitchLayout;
    private StickyGridHeadersGridView mGridView;
    private TextView mEditAlbumText;
    private TextView mAllSelectText;
    private View mDeleteView;
    private Button mDeleteButton;
    /**
     * Both animators are kept so switchEditStatus can ignore taps while either slide is still
     * running.
     */
    private ObjectAnimator mObjectAnimatorIn;
    private ObjectAnimator mObjectAnimatorOut;

    /**
     * Stays null until the background load finishes with at least one item, so every use checks
     * for null first.
     */
    private AlbumStickyGridAdapter mAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    private LoadAlbumAsyncTask mLoadAlbumAsyncTask;
    /**
     * The adapter passes its own selection list to the callback, so this field refers to that same
     * live list rather than a copy.
     */
    private List<AlbumBean> mDeleteAlbumBeanList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        initTitleBar();
        initView();
        setListener();
        initData();
        initReceivce();
    }

    private void initTitleBar() {
        setSubPageTitle("相册");
        displayBackBtn(this);
    }

    private void initView() {
        mStatusSwitchLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.album_grid);
        mEditAlbumText = (TextView) findViewById(R.id.edit_tv);
        mAllSelectText = (TextView) findViewById(R.id.all_select_tv);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteButton = (Button) findViewById(R.id.delete_button);
        mStatusSwitchLayout.setContentView(mGridView);
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.no_video_image);
        mStatusSwitchLayout.getNoDataBtn().setText("暂无相册/视频");
    }

    private void setListener() {
        mEditAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode can only be entered once items are loaded; before the load completes,
                // or with no items, taps on "edit" are ignored.
                if (mAdapter == null || mAdapter.isEmpty()) {
                    return;
                }

                switchEditStatus();

            }
        });

        mAllSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.selectAllAlbumList();
                }
            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation first; the cancel handler does nothing, so nothing is
                // deleted unless the user confirms.
                displayAlertDialog(R.string.confirm_delete_image, R.string.confirm, R.string.common_dialog_cancel_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Files are deleted from disk first; deleteAlbumList then removes
                                // the same beans from the adapter's list, since this list is the
                                // adapter's own selection.
                                if (mDeleteAlbumBeanList != null && mDeleteAlbumBeanList.size() > 0) {
                                    for (AlbumBean albumBean : mDeleteAlbumBeanList) {
                                        FileHelper.deleteFile(Constants.ALBUM_DIR + albumBean.getPath());
                                    }

                                    if (mAdapter != null) {
                                        mAdapter.deleteAlbumList();
                                        // If the last items were deleted, the no-data view is
                                        // shown and switchEditStatus leaves edit mode, hiding
                                        // select-all and sliding the delete bar out; otherwise a
                                        // success toast is shown.
                                        if (mAdapter.isEmpty()) {
                                            mStatusSwitchLayout.showNoDataLayout();
                                            switchEditStatus();
                                        } else {
                                            displayToast(R.string.alarm_message_del_success_txt);
                                        }
                                    }

                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

            }
        });
    }

    private void initData() {

        // The reference is kept so onDestroy can cancel a load that is still running.
        mLoadAlbumAsyncTask = new LoadAlbumAsyncTask();
        mLoadAlbumAsyncTask.execute();
    }

    private void initReceivce() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Expects the bean under the "delete_album" extra; its file is deleted, then
                // deleteAlbum drops it from the adapter.
                AlbumBean albumBean = intent.getParcelableExtra("delete_album");
                FileHelper.deleteFile(Constants.ALBUM_DIR + albumBean.getPath());

                if (mAdapter != null) {
                    mAdapter.deleteAlbum(albumBean);
                    if (mAdapter.isEmpty()) {
                        mStatusSwitchLayout.showNoDataLayout();
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DELETE_LOCAL_ALBUM_ACTION);

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // arrive; onDestroy unregisters it.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Gives each distinct time string an id in order of first appearance; for example, times X, Y,
     * X get ids 1, 2, 1. Beans with an empty time share one id. The beans are changed in place and
     * the same list is returned.
     */
    private List<AlbumBean> generateHeaderId(List<AlbumBean> albumList) {

        Map<String, Integer> headerIdMap = new ArrayMap<>();

        int id = 1;
        for (ListIterator<AlbumBean> iterator = albumList.listIterator(); iterator.hasNext(); ) {
            AlbumBean albumBean = iterator.next();
            String time = albumBean.getTime();
            if (!headerIdMap.containsKey(time)) {
                albumBean.setHeaderId(id);
                headerIdMap.put(time, id);
                id++;
            } else {
                albumBean.setHeaderId(headerIdMap.get(time));
            }
        }

        return albumList;
    }

    private class LoadAlbumAsyncTask extends AsyncTask<Void, Void, List<AlbumBean>> {

        @Override
        protected List<AlbumBean> doInBackground(Void... params) {

            List<AlbumBean> albumList = new ArrayList<>();
            // A missing directory or a null listing yields an empty list, which onPostExecute
            // shows as the no-data view.
            if (!new File(Constants.ALBUM_DIR).exists()) {
                return albumList;
            }
            File[] listFiles = new File(Constants.ALBUM_DIR).listFiles();
            if (listFiles == null) {
                return albumList;
            }
            for (File file : listFiles) {
                AlbumBean albumBean = new AlbumBean();
                String name = file.getName();
                // Matches "jpg" or "mp4" anywhere in the name, not only as the extension; a name
                // containing "mp4" is flagged as video.
                if (name.contains("jpg") || name.contains("mp4")) {
                    albumBean.setPath(name);
                    if (name.contains("mp4")) {
                        albumBean.setVideo(true);

                    } else {
                        albumBean.setVideo(false);
                    }

                    // The first eight characters are split 4-2-2 and joined with 年/月/日; for
                    // example, "12345678…" becomes "1234年56月78日". Shorter names get an empty time
                    // and share one header group.
                    if (name.length() >= 8) {
                        String substring = name.substring(0, 8);
                        StringBuilder stringBuilder = new StringBuilder(substring);

                        stringBuilder.insert(4, "年");
                        stringBuilder.insert(7, "月");
                        stringBuilder.insert(10, "日");

                        albumBean.setTime(stringBuilder.toString());
                    } else {
                        albumBean.setTime("");
                    }
                    albumList.add(albumBean);
                }

            }

            // Header ids are assigned in listFiles order, which Java does not guarantee, so ids
            // need not follow display order. Sorting by path in descending order keeps names with
            // the same first eight characters next to each other, so each header group stays
            // contiguous.
            List<AlbumBean> hasHeaderIdList = generateHeaderId(albumList);
            Collections.sort(hasHeaderIdList, new Comparator<AlbumBean>() {
                @Override
                public int compare(AlbumBean lhs, AlbumBean rhs) {
                    return rhs.getPath().compareTo(lhs.getPath());
                }
            });

            return hasHeaderIdList;
        }

        @Override
        protected void onPostExecute(List<AlbumBean> result) {

            // Guards against touching the views after onDestroy has cancelled the task.
            if (isCancelled()) {
                return;
            }
            if (result != null && result.size() > 0) {
                mEditAlbumText.setVisibility(View.VISIBLE);
                mAdapter = new AlbumStickyGridAdapter(AlbumActivity.this, result);
                mGridView.setAdapter(mAdapter);

                // The delete button is enabled only while the selection is non-empty; entering or
                // leaving edit mode sends an empty list, which disables it.
                mAdapter.setSelectDeleteImageListener(new AlbumStickyGridAdapter.SelectDeleteImageListener() {
                    @Override
                    public void onSelecDeletetImage(List<AlbumBean> deleteAlbumList) {
                        mDeleteAlbumBeanList = deleteAlbumList;

                        if (deleteAlbumList.size() > 0) {
                            mDeleteButton.setEnabled(true);
                        } else {
                            mDeleteButton.setEnabled(false);
                        }
                    }
                });
                mStatusSwitchLayout.showContentLayout();

            } else {
                mEditAlbumText.setVisibility(View.GONE);
                mStatusSwitchLayout.showNoDataLayout();
            }
        }
    }

    private void switchEditStatus() {

        // Ignores the toggle while either slide runs, so the delete bar is never animated in both
        // directions at once.
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }

        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }

        if (mAdapter != null) {
            // The visibility of the select-all text doubles as the edit-mode flag: GONE means not
            // editing. notifyDataSetChanged(boolean) also clears the selection each time.
            if (mAllSelectText.getVisibility() == View.GONE) {
                mAllSelectText.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged(true);
                mEditAlbumText.setText(R.string.cancel);
                startAnimForDeleteButton(true);
            } else {
                mAllSelectText.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged(false);
                mEditAlbumText.setText(R.string.edit);
                startAnimForDeleteButton(false);
            }
        }
    }

    private void startAnimForDeleteButton(boolean animEnable) {

        if (animEnable) {

            // Slides the delete bar up from its own height below its resting place to 0 in 300 ms.
            // If the bar has not been laid out yet, its height is 0 and it appears without motion.
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView, "translationY", mDeleteView.getHeight(), 0);
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.interpolator.linear));
            mObjectAnimatorIn.start();
        } else {

            // The reverse slide, from 0 down by the bar's height, also 300 ms with a linear
            // interpolator.
            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView, "translationY", 0, mDeleteView.getHeight());
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }

        if (mLoadAlbumAsyncTask != null) {
            // cancel(true) may interrupt the background scan; the reference is cleared so nothing
            // uses the task afterwards.
            mLoadAlbumAsyncTask.cancel(true);
            mLoadAlbumAsyncTask = null;
        }

    }
}
