/*
 * Lists the files of one folder on external storage as a grid of photos and videos grouped under
 * date headers, lets the user pick and delete them, and opens a player screen when an item is
 * tapped. Each resume rescans the folder on a two-thread pool, builds one bean per file and sorts
 * them by name in descending order. On the UI thread it then publishes the list to
 * WjaCacheSession.albumInfoList, numbers the headers and refreshes the adapter. The adapter
 * reports the current selection back through a callback, and deleteImage later works through that
 * stored selection on the same pool.
 */
package com.mivaro.biucamera.main.ui.localalbum;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.biucamera.main.util.WjaCacheSession;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BiuCameraLocalAibumActivity extends BiuCameraBaseActivity {

    private final static String TAG = BiuCameraLocalAibumActivity.class.getSimpleName();

    private StatusSwitchLayout mStatusSwitchLayout;
    private StickyGridHeadersGridView mGridView;
    private WjaLocalAlbumStickyGridAdapter mAdapter;

    private Button mDeleteButton;
    private TextView mEditAlbumText;
    private TextView mAllSelectText;

    /**删除布局**/
    private View mDeleteView;
    /**删除图片信息列表**/
    private List<WjaLocalAlbumBean> mDeleteAlbumInfoList;

    /**
     * Edit mode flag, written only in startAnimForDeleteButton, so it changes when the delete bar
     * animation starts rather than when it ends.
     */
    private boolean isEditStatus;
    /**
     * Both animators are kept so that switchEditStatus can ignore taps while either one is still
     * running.
     */
    private ObjectAnimator mObjectAnimatorIn;
    private ObjectAnimator mObjectAnimatorOut;

    /**
     * Both the folder scan and the file deletion run on this pool, which is created in onCreate
     * and shut down and nulled in onDestroy.
     */
    private ThreadPoolUtils mFixedThread;

    /**
     * Read from the "deviceMac" extra and left null when the extra is absent.
     */
    private String mMacId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album_biucamera);
        // The pool has to exist before onResume calls requestData, and onCreate always runs before
        // onResume.
        initThreadPool();
        initIntentData();
        initTitleBar();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown errors are caught and printed so that they cannot escape onDestroy.
        try {
            if (mFixedThread != null) {
                mFixedThread.shutDownNow();
                mFixedThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume picks up files that were added or removed while another
        // screen was in front.
        requestData();
    }

    private void initThreadPool() {
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 2);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    private void initTitleBar() {
        setSubPageTitle(getString(R.string.wja_more_album));
        displayBackBtn(this);
    }

    private void initView() {
        mStatusSwitchLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.album_grid);
        mEditAlbumText = (TextView) findViewById(R.id.edit_tv);
        mAllSelectText = (TextView) findViewById(R.id.all_select_tv);

        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteButton = (Button) findViewById(R.id.delete_button);

        // The grid is registered as the content view so that the layout can switch between it, the
        // loading view and the empty view; loading is shown until the first scan ends.
        mStatusSwitchLayout.setContentView(mGridView);

        mAdapter = new WjaLocalAlbumStickyGridAdapter(getApplicationContext());
        mGridView.setAdapter(mAdapter);

        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.icon_no_feedback_recorder);
        mStatusSwitchLayout.getNoDataBtn().setText(getString(R.string.wja_more_local_album_empty));

        mStatusSwitchLayout.showRequestLayout();
    }

    //删除本地文件
    private void deleteImage() {
        showProgressDialog();
        // Only files that existed and were deleted go into cacheDelList and leave the adapter. A
        // file that is already missing neither counts as a failure nor is removed from the
        // adapter, and isSuccess turns false only when delete() returns false.
        mFixedThread.execute(new Runnable() {
            @Override public void run() {
                boolean isSuccess = true;
                try {
                    final List<WjaLocalAlbumBean> cacheDelList = new ArrayList<>();

                    for (WjaLocalAlbumBean albumBean : mDeleteAlbumInfoList) {
                        if (albumBean != null) {
                            String path = albumBean.getPath();
                            File file = new File(path);
                            if (file.exists()) {
                                if (file.delete()) {
                                    cacheDelList.add(albumBean);
                                } else {
                                    isSuccess = false;
                                }
                            }
                        }
                    }

                    // Adapter changes are posted to the UI thread; if removing the deleted items
                    // leaves it empty, the empty state is shown.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (mAdapter != null) {
                                mAdapter.deleteAlbumList(cacheDelList);

                                if (mAdapter.isEmpty()) {
                                    noData();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if the loop threw, so the progress dialog is dismissed in every case.
                hideProgressDialog();
                if (isSuccess) {
                    // A scan broadcast is sent for every selected path, including files that were
                    // already missing, so the media store can drop its entries for them.
                    for (int i = 0; i < mDeleteAlbumInfoList.size(); i++) {
                        // 通知系统媒体库更新已删除的文件
                        String deletePath = mDeleteAlbumInfoList.get(i).getPath();
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        final Uri uri = Uri.fromFile(new File(deletePath));
                        intent.setData(uri);
                        sendBroadcast(intent);

                    }

                    TipToast.tip("删除成功");
                } else {
                    TipToast.tip("有一个或多个删除失败,请稍后重试");
                }
            }
        });
    }

    private void setListener() {
        mAdapter.setOnClickListener(new WjaLocalAlbumStickyGridAdapter.OnClickListener() {
            @Override public void onSelectOperateImage(List<WjaLocalAlbumBean> operateList) {
                // The stored list is the one the adapter hands over; the delete button and
                // deleteImage both read this same reference later.
                mDeleteAlbumInfoList = operateList;
                if (operateList != null && !operateList.isEmpty()) {
                    mDeleteButton.setEnabled(true);
                } else {
                    mDeleteButton.setEnabled(false);
                }
            }

            @Override
            public void onStartMessageImageActivity(int currentIndex) {
                // The player is only opened while the shared list has entries, and it receives the
                // position the adapter reports.
                if (WjaCacheSession.getInstance().albumInfoList != null
                        && !WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
                    Intent intent = new Intent(BiuCameraLocalAibumActivity.this,
                            BiuCameraLocalAlbumPlayAcivity.class);
                    intent.putExtra("currentIndex", currentIndex);
                    startActivity(intent);
                }
            }
        });

        mEditAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Edit mode can only be entered when the adapter has something to select.
                if (mAdapter != null && !mAdapter.isEmpty()) {
                    switchEditStatus();
                }
            }
        });

        mAllSelectText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.selectAllAlbumList();
                }
            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mDeleteAlbumInfoList != null && !mDeleteAlbumInfoList.isEmpty()) {
                    // The message starts as the generic one and stays so for more than one item; a
                    // single item gets the video or image wording, and a null bean keeps the
                    // generic text.
                    int message = R.string.wja_confirm_delete_all_image_video;

                    if (mDeleteAlbumInfoList.size() > 1) {
                        message = R.string.wja_confirm_delete_all_image_video;
                    } else {
                        WjaLocalAlbumBean bean = mDeleteAlbumInfoList.get(0);
                        if (bean != null) {
                            message = bean.isVideo() ? R.string.wja_confirm_delete_video
                                    : R.string.wja_confirm_delete_image;
                        }
                    }
                    // The cancel action does nothing; only the confirm action starts deleteImage.
                    CommonDialog.showDialog(getActivity(), getResources().getString(message), "", "",
                            "取消", "删除", new DialogInterface() {
                                @Override public void invoke(Object... obj) {

                                }
                            }, new DialogInterface() {
                                @Override public void invoke(Object... obj) {
                                    deleteImage();
                                }
                            });

                }
            }
        });
    }

    private void switchEditStatus() {
        // While an animation is running, toggles are dropped so that isEditStatus and the position
        // of the bar cannot drift apart.
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }

        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }

        if (mAdapter != null) {
            if (!isEditStatus) {
                mAllSelectText.setVisibility(View.VISIBLE);
                mEditAlbumText.setText(R.string.cancel);
            } else {
                mAllSelectText.setVisibility(View.GONE);
                mEditAlbumText.setText(R.string.edit);
            }
            // The colour is the same in both states, so only the text and the visibility of
            // "select all" differ.
            mEditAlbumText.setTextColor(ContextCompat.getColor(mContext, R.color.biucamera_color_4678FF));
            // The new state is passed as !isEditStatus because the flag itself is only flipped
            // inside startAnimForDeleteButton on the next line.
            mAdapter.notifyDataSetChanged(!isEditStatus);
            startAnimForDeleteButton(!isEditStatus);
        }
    }

    private void startAnimForDeleteButton(boolean isEdit) {
        isEditStatus = isEdit;

        if (isEdit) {
            // The bar slides from an offset equal to its own height back to zero; for a height of
            // 120 px, translationY goes from 120 to 0 over 300 ms at a linear rate.
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView, "translationY", mDeleteView.getHeight(), 0);
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorIn.start();
        } else {
            // This is the reverse of the entry animation: the bar moves down by its own height, so
            // it stays laid out but shifted.
            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView, "translationY", 0, mDeleteView.getHeight());
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }
    }

    /**
     * Called from worker threads as well, so the work is posted to the UI thread. It empties the
     * shared list, shows the empty view, hides the edit controls and slides the delete bar out if
     * edit mode was on.
     */
    private void noData() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (WjaCacheSession.getInstance().albumInfoList != null) {
                    WjaCacheSession.getInstance().albumInfoList.clear();
                }
                mAdapter.notifyDataSetChanged();
                mStatusSwitchLayout.showNoDataLayout();
                mAllSelectText.setVisibility(View.GONE);
                mEditAlbumText.setVisibility(View.GONE);
                mEditAlbumText.setText(R.string.edit);
                mEditAlbumText.setTextColor(ContextCompat.getColor(mContext, R.color.biucamera_color_4678FF));

                if (isEditStatus) {
                    startAnimForDeleteButton(false);
                }
            }
        });
    }

    private void requestData() {
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The folder is created if it is missing; if mkdirs fails, the empty state is
                    // shown and the scan stops.
                    File file = new File("/sdcard/BiuCamera/");
                    boolean dirIsExist = true;
                    if (!file.exists()) {
                        dirIsExist = file.mkdirs();
                    }
                    if (!dirIsExist) {
                        noData();
                        return;
                    }
                    // The folder is read into a new list that replaces the shared list on the UI
                    // thread. An early noData() return empties the shared list there, so no stale
                    // entries are left for the play screen to index.
                    final ArrayList<WjaLocalAlbumBean> albumList = new ArrayList<>();

                    File[] list = file.listFiles();
                    if (list == null || list.length == 0) {
                        noData();
                        return;
                    }

                    // A file counts as a video only when its name ends with this exact lowercase
                    // suffix; everything else is treated as an image.
                    String v = ".mp4";

                    for (File image : list) {
                        if (image != null) {
                            WjaLocalAlbumBean bean = new WjaLocalAlbumBean();
                            String name = image.getName();
                            bean.setPath(image.getAbsolutePath());
                            bean.setName(name);
                            boolean isVideo = image.getName().endsWith(v);
                            bean.setVideo(isVideo);

                            if (isVideo) {
                                // The duration is read one file at a time on the worker thread, so
                                // folders with many videos take longer to scan.
                                bean.setVideoLong(generateTime(getLocalVideoDuration(image.getAbsolutePath())));
                            }
                            // The first eight characters of the name become the date label. For
                            // example, "12345678" becomes "1234年56月78日": after the insert at 4 the
                            // string is one character longer, which is why the following inserts
                            // land at 7 and 10. Shorter names get an empty label, so they all
                            // share one header.
                            if (name.length() >= 8) {
                                String time = name.substring(0, 8);
                                StringBuilder sb = new StringBuilder(time);
                                sb.insert(4, "年");
                                sb.insert(7, "月");
                                sb.insert(10, "日");
                                bean.setTime(sb.toString());
                            } else {
                                bean.setTime("");
                            }

                            albumList.add(bean);
                        }
                    }

                    // The sort is a plain lexicographic comparison on the file name in descending
                    // order; header numbering below follows this order.
                    Collections.sort(albumList,
                            new Comparator<WjaLocalAlbumBean>() {
                                public int compare(WjaLocalAlbumBean bean1,
                                        WjaLocalAlbumBean bean2) {
                                    //根据名称降序排序
                                    return bean2.getName().compareTo(bean1.getName());
                                }
                            });

                    if (!albumList.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                WjaCacheSession.getInstance().albumInfoList = albumList;
                                // Header ids are assigned after sorting, so they are numbered in
                                // display order.
                                generateHeaderId();
                                mStatusSwitchLayout.showContentLayout();
                                mEditAlbumText.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        noData();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    noData();
                }
            }
        });
    }

    /**
     * Each distinct time label gets the next id, starting from 1 in list order, and beans with a
     * label already seen reuse its id. For example, the labels A, A, B, A get the ids 1, 1, 2, 1.
     */
    private void generateHeaderId() {
        if (WjaCacheSession.getInstance().albumInfoList == null
                || WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
            return;
        }
        int headerId = 1;

        Map<String, Integer> map = new ArrayMap<>();
        String time;
        for (WjaLocalAlbumBean bean : WjaCacheSession.getInstance().albumInfoList) {
            if (bean != null) {
                time = bean.getTime();

                if (!map.containsKey(time)) {
                    bean.setHeaderId(headerId);
                    map.put(time, headerId);
                    headerId++;
                } else {
                    Integer id = map.get(time);
                    if (id != null) {
                        bean.setHeaderId(id);
                    } else {
                        bean.setHeaderId(headerId);
                    }

                }
            }
        }
    }

    /**
     * Milliseconds are turned into "mm:ss", or into "hh:mm:ss" once an hour is reached. For
     * example, 65000 gives "01:05" and 3725000 gives 3725 s, which is "01:02:05".
     */
    public static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Returns 0 when the source cannot be opened or the duration metadata is missing or not a
     * number, because parsing null throws and the exception is caught. The retriever is released
     * in every case.
     */
    private long getLocalVideoDuration(String path) {
        long duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return duration;
    }
}
