/*
 * Scans one device's album folder on a worker thread, turns each file into a WjaLocalAlbumBean and
 * shows the beans in a sticky-header grid, grouped by the day taken from the file name. The beans
 * live in the shared WjaCacheSession albumInfoList, which is refilled on each onResume and which
 * the adapter displays. Tapping an item opens WjaLocalAlbumPlayActivity with the tapped position.
 * Edit mode slides in a delete bar, and the adapter reports the selection through its callback.
 * Deletion asks for confirmation, then removes the files on the pool, drops them from the adapter
 * and sends a media-scan broadcast.
 */
package com.mivaro.wjacamera.ui.localalbum;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.config.WjaCamera;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 设置类-本地相册界面
 */

public class WjaLocalAlbumActivity extends RootActivity {

    private static final String TAG = WjaLocalAlbumActivity.class.getSimpleName();

    private StatusSwitchLayout mStatusSwitchLayout;        // 显示图片的容器
    private StickyGridHeadersGridView mGridView;           // 解析图片到的gridView
    private WjaLocalAlbumStickyGridAdapter mAdapter;       // 设置gridView的adapter

    private TextView mEditAlbumText;                       // 是否可编辑的相册
    private TextView mAllSelectText;                       // 是否可全选
    private View mDeleteView;                           // 删除按钮的容器view
    private Button mDeleteButton;                          // 删除 按钮

    /**
     * Set by the adapter's selection callback and held by reference; the delete button and
     * deleteImage both read it, so deletion only starts when it is non-empty.
     */
    private List<WjaLocalAlbumBean> mDeleteAlbumInfoList;     // 要删除的数据集合
    /**
     * Changed only inside startAnimForDeleteButton; true while the delete bar is slid in and the
     * adapter is in selection mode.
     */
    private boolean isEditStatus;                             // 是否是可编辑状态
    private ObjectAnimator mObjectAnimatorIn;                 // 弹出动画
    private ObjectAnimator mObjectAnimatorOut;                // 消失动画
    /**
     * Two-thread pool created in onCreate before the first requestData, shared by the folder scan
     * and deletion, and shut down and set to null in onDestroy.
     */
    private ThreadPoolUtils mFixedThread;                  // 线程池
    /**
     * Names the per-device subfolder under WjaCamera.ALBUM_DIR that is scanned for images and
     * videos.
     */
    private String mMacId;                                 // 设备的mac地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album_wja);

        initData();
        initTitleBar();
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up files added or removed while another screen was in
        // front, such as the play screen.
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mFixedThread != null) {
                // Interrupts any running scan or delete so it stops touching views of a destroyed
                // activity; the field is then nulled.
                mFixedThread.shutDownNow();
                mFixedThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initData() {
        // The pool must exist before onResume runs requestData, which uses mFixedThread directly.
        initThreadPool();
        initIntentData();
    }

    private void initIntentData() {
        // 初始化 从上一个界面获取的Intent携带的数据
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 2);
    }

    /**
     * 初始化标题栏（标题，返回等）
     */
    private void initTitleBar() {
        //设置返回
        setSubPageTitle(getString(R.string.wja_more_album));
        displayBackBtn(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 以下是页面的view的初始化和findViewById操作
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mGridView = findViewById(R.id.album_grid);
        mEditAlbumText = findViewById(R.id.edit_tv);
        mAllSelectText = findViewById(R.id.all_select_tv);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteButton = findViewById(R.id.delete_button);

        // The status layout switches the grid between loading, empty and content states;
        // showRequestLayout keeps the loading state up until requestData calls showContentLayout
        // or noData.
        mStatusSwitchLayout.setContentView(mGridView);
        mAdapter = new WjaLocalAlbumStickyGridAdapter(getApplicationContext());
        mGridView.setAdapter(mAdapter);
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.icon_no_feedback_recorder);
        mStatusSwitchLayout.getNoDataBtn().setText(getString(R.string.wja_more_local_album_empty));
        mStatusSwitchLayout.showRequestLayout();
    }

    /**
     * 当没有数据时的处理
     */
    private void noData() {
        // noData is called from the worker thread, so every view change is posted to the main
        // thread. It also resets the edit label and slides the delete bar out if edit mode was on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusSwitchLayout.showNoDataLayout();
                mAllSelectText.setVisibility(View.GONE);
                mEditAlbumText.setVisibility(View.GONE);
                mEditAlbumText.setText(R.string.edit);
                mEditAlbumText.setTextColor(ContextCompat.getColor(mContext, R.color.color_4678FF));
                if (isEditStatus) {
                    startAnimForDeleteButton(false);
                }
            }
        });
    }

    /**
     * 从内存目录拉取相应的数据
     */
    private void requestData() {
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File extFile = new File(WjaCamera.ALBUM_DIR + mMacId + "/");
                    if (!extFile.exists()) {
                        // A folder that is missing and cannot be created is shown as an empty
                        // album.
                        if (!extFile.mkdirs()) {
                            noData();
                            return;
                        }
                    }

                    // The shared list is cleared in place rather than replaced, so anything
                    // already holding this list reference sees the refilled contents.
                    if (WjaCacheSession.getInstance().albumInfoList == null) {
                        WjaCacheSession.getInstance().albumInfoList = new ArrayList<>();
                    } else {
                        WjaCacheSession.getInstance().albumInfoList.clear();
                    }

                    // 从文件夹中读取文件
                    File[] files = extFile.listFiles();
                    // listFiles returns null when the path is not a readable directory; that case
                    // and an empty folder both show the empty state.
                    if (files == null || files.length == 0) {
                        noData();
                        return;
                    }


                    // 封装数据
                    for (File file : files) {
                        if (file != null) {
                            WjaLocalAlbumBean bean = new WjaLocalAlbumBean();
                            String name = file.getName();
                            bean.setPath(file.getAbsolutePath());
                            bean.setName(name);
                            // Only a case-sensitive ".mp4" suffix marks a video; every other file
                            // is treated as an image.
                            boolean isVideo = file.getName().endsWith(".mp4");
                            bean.setVideo(isVideo);
                            if (isVideo) {
                                // Each video's duration is read on the worker thread; an
                                // unreadable file yields 0, which formats as "00:00".
                                long duration = getLocalVideoDuration(file.getAbsolutePath());
                                bean.setVideoLong(generateTime(duration));
                            }
                            // The first eight characters of the name become the day label. For
                            // example, "abcdefgh.jpg" gives "abcd年ef月gh日", because each insert
                            // index counts the characters already inserted. Shorter names get an
                            // empty label and share one group.
                            if (name.length() >= 8) {
                                String time = name.substring(0, 8);
                                StringBuilder tempBuilder = new StringBuilder(time);
                                tempBuilder.insert(4, "年");
                                tempBuilder.insert(7, "月");
                                tempBuilder.insert(10, "日");
                                bean.setTime(tempBuilder.toString());
                            } else {
                                bean.setTime("");
                            }
                            WjaCacheSession.getInstance().albumInfoList.add(bean);
                        }
                    }

                    // 生成headerId
                    generateHeaderId();

                    // 根据名称排表, 降序排列（展示时，最新时间的展示在最顶行）
                    Collections.sort(WjaCacheSession.getInstance().albumInfoList, new Comparator<WjaLocalAlbumBean>() {
                        @Override
                        public int compare(WjaLocalAlbumBean o1, WjaLocalAlbumBean o2) {
                            return o2.getName().compareTo(o1.getName());
                        }
                    });

                    if (!WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mStatusSwitchLayout.showContentLayout();
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        noData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noData();
                }
            }
        });
    }

    // 用于记录 stickyGridView 的子头的id => 每个子头的id应该唯一
    private void generateHeaderId() {
        if (WjaCacheSession.getInstance().albumInfoList == null || WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
            return;
        }
        // Ids start at 1 and grow by one for each new day label. For labels A, B, A, the beans get
        // ids 1, 2, 1.
        int index = 1;
        Map<String, Integer> map = new ArrayMap<>();
        for (WjaLocalAlbumBean infoListBean : WjaCacheSession.getInstance().albumInfoList) {
            if (infoListBean != null) {
                String time = infoListBean.getTime();
                if (!map.containsKey(time)) {
                    // 初始化
                    infoListBean.setHeaderId(index);
                    map.put(time, index);
                    index++;
                } else {
                    Integer integer = map.get(time);
                    if (integer != null) {
                        infoListBean.setHeaderId(integer);
                    } else {
                        infoListBean.setHeaderId(index);
                    }
                }
            }
        }
    }

    /**
     * 设置控件的监听
     */
    private void setListener() {
        mAdapter.setOnClickListener(new WjaLocalAlbumStickyGridAdapter.OnClickListener() {
            @Override
            public void onStartMessageImageActivity(int position) {
                if (WjaCacheSession.getInstance().albumInfoList != null && !WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
                    Intent intent = new Intent(WjaLocalAlbumActivity.this, WjaLocalAlbumPlayActivity.class);
                    // Only the grid position is passed on; the receiving screen reads it from the
                    // "currentIndex" extra.
                    intent.putExtra("currentIndex", position);
                    startActivity(intent);
                }
            }

            @Override
            public void onSelectOperateImage(List<WjaLocalAlbumBean> albumInfoList) {
                mDeleteAlbumInfoList = albumInfoList;
                if (mDeleteAlbumInfoList == null || mDeleteAlbumInfoList.isEmpty()) {
                    mDeleteButton.setEnabled(false);
                } else {
                    mDeleteButton.setEnabled(true);
                }
            }
        });

        mEditAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode can only be entered when the adapter has items to select.
                if (mAdapter != null && !mAdapter.isEmpty()) {
                    switchEditStatus();
                }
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
                if (mDeleteAlbumInfoList == null || mDeleteAlbumInfoList.isEmpty()) {
                    return;
                }
                int stringId = R.string.wja_confirm_delete_all_image_video;
                // Reached only with a non-empty list, so this branch means exactly one item, and
                // the prompt names it as a video or an image; two or more items use the general
                // message.
                if (mDeleteAlbumInfoList.size() <= 1) {
                    WjaLocalAlbumBean wjaLocalAlbumBean = mDeleteAlbumInfoList.get(0);
                    if (wjaLocalAlbumBean != null) {
                        stringId = wjaLocalAlbumBean.isVideo() ? R.string.wja_confirm_delete_video : R.string.wja_confirm_delete_image;
                    }
                }
                // The cancel callback does nothing; only the confirm button starts deleteImage.
                CommonDialog.showDialog(getActivity(), getResources().getString(stringId), "", "",
                        "取消", "删除", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                deleteImage();
                            }
                        });
            }
        });

    }

    /**
     * 删除图片和视频
     */
    private void deleteImage() {
        // The progress dialog covers the background deletion and is hidden after the loop, whether
        // or not it threw.
        showProgressDialog();
        mFixedThread.execute(new Runnable() {
            @Override
            public void run() {
                Boolean deleteResult = true;
                try {
                    // Holds only beans whose file was actually deleted. A file that no longer
                    // exists is neither added here nor counted as a failure.
                    final List<WjaLocalAlbumBean> cacheDelList = new ArrayList<>();

                    for (WjaLocalAlbumBean bean : mDeleteAlbumInfoList) {
                        if (bean == null) {
                            continue;
                        }
                        String path = bean.getPath();
                        File file = new File(path);

                        if (file.exists()) {
                            if (file.delete()) {
                                cacheDelList.add(bean);
                            } else {
                                deleteResult = false;
                            }
                        }
                    }

                    // The adapter is updated on the main thread with just the removed beans; if
                    // nothing is left, the empty state and edit reset from noData follow.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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

                hideProgressDialog();

                if (deleteResult) {
                    // When every delete succeeded, a scan broadcast is sent for each selected path
                    // so the media store can drop the removed files.
                    for (int i = 0; i < mDeleteAlbumInfoList.size(); i++) {
                        String path = mDeleteAlbumInfoList.get(i).getPath();
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(path));
                        scanIntent.setData(contentUri);
                        sendBroadcast(scanIntent);
                    }
                    WjaToastUtil.showToastShort("删除成功");
                } else {
                    WjaToastUtil.showToastShort("有一个或多个删除失败,请稍后重试");
                }
            }
        });
    }

    /**
     * 动画
     *
     * @param flag 动画是进入还是退出
     */
    private void startAnimForDeleteButton(boolean flag) {
        // true 是变到编辑状态,则动画是进入
        isEditStatus = flag;
        if (isEditStatus) {
            // The bar slides from one of its own heights below its place up to offset 0 over 300
            // ms at a linear rate; the exit animation runs the same path in reverse.
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView, "translationY", mDeleteView.getHeight(), 0);
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(
                    mContext, android.R.interpolator.linear));
            mObjectAnimatorIn.start();
        } else {
            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView, "translationY", 0, mDeleteView.getHeight());
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(
                    mContext, android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }
    }

    /**
     * 转换可编辑的状态
     */
    private void switchEditStatus() {
        // Taps are ignored while either slide animation is running, so isEditStatus and the bar's
        // position cannot get out of step.
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }
        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }

        if (mAdapter != null) {
            // true 是变到编辑状态
            if (!isEditStatus) {
                mAllSelectText.setVisibility(View.VISIBLE);
                mEditAlbumText.setText(R.string.cancel);
            } else {
                mAllSelectText.setVisibility(View.GONE);
                mEditAlbumText.setText(R.string.edit);
            }
            mEditAlbumText.setTextColor(ContextCompat.getColor(mContext, R.color.color_4678FF));
            // The adapter gets the new mode before startAnimForDeleteButton flips isEditStatus, so
            // both use the same negated value.
            mAdapter.notifyDataSetChanged(!isEditStatus);
            startAnimForDeleteButton(!isEditStatus);
        }
    }


    /**
     * 将毫秒时长格式化为 时:分:秒 或 分:秒
     *
     * @param time 时长（毫秒）
     * @return 格式化后的时长字符串
     */
    public static String generateTime(long time) {
        // Example: 3725000 ms is 3725 s, giving 5 s, 62 % 60 = 2 min and 1 h, so the result is
        // "01:02:05". 65000 ms has no hours and gives "01:05".
        int totalSeconds = (int) (time / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);

    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the source cannot
     * be opened or the value is missing or not a number. The retriever is released in every case.
     */
    private long getLocalVideoDuration(String videoPath) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes parseInt throw; the catch keeps the result at 0.
            duration = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }
}
