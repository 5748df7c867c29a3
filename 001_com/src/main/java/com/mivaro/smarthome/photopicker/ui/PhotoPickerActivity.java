/*
 * Lets the user pick local images, or videos when the incoming request code is 7, from a grid
 * grouped by folder, and returns the chosen paths as an EventBus PhotoPickerEvent. onCreate reads
 * intent extras, binds views and listeners, registers a local broadcast receiver and then asks for
 * read-storage permission; the permission callback starts an AsyncTask that scans folders and,
 * back on the UI thread, fills a slide-down folder list and shows the grid for the first folder.
 * Grid adapters report taps through add/remove callbacks that edit the shared selection list, plus
 * a parallel duration list in video mode, while the preview screen pushes its edited selection
 * back through the broadcast. The static mFileTraversal holds the folder currently shown and is
 * cleared in onDestroy.
 */
package com.mivaro.smarthome.photopicker.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.GlideApp;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.photopicker.R;
import com.mivaro.smarthome.photopicker.adapter.ImgFileListAdapter;
import com.mivaro.smarthome.photopicker.adapter.ImgsAdapter;
import com.mivaro.smarthome.photopicker.adapter.VideoAdapter;
import com.mivaro.smarthome.photopicker.adapter.VideoFileListAdapter;
import com.mivaro.smarthome.photopicker.bean.FileTraversal;
import com.mivaro.smarthome.photopicker.util.ActivityStack;
import com.mivaro.smarthome.photopicker.util.GetImagePath;
import com.mivaro.smarthome.photopicker.util.GetVideoPath;
import com.mivaro.smarthome.photopicker.variable.Variable;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 从相册选取图片.图片可多选.
 * */
@Route(path = "/photopicker/PhotoPickerActivity")
public class PhotoPickerActivity extends MyBaseActivity implements ImgsAdapter.OnSelectImageListener, ImgFileListAdapter.OnClickItemListener, VideoAdapter.OnSelectedVideoListener, VideoFileListAdapter.OnItemClickListener {
    /**
     * Length in milliseconds of the folder list slide, used for both the open and the close
     * animation.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Permission request code; permissinSucceed and permissionFailing act only when the returned
     * code matches this value.
     */
    private static final int READ_STORAGE_CODE = 17;
    /**
     * Read from the intent and also copied into the result event; a value of 7 switches every
     * branch to the video adapters, the duration list and the video loader.
     */
    private int requestCode;
    /**
     * Maximum selection count, shown as "(n/max)" on the finish label and passed to the adapters
     * and the preview screen; it defaults to 1 when the extra is absent.
     */
    private int mAllowCount;
    private TextView mFinishText;
    private TextView mPreviewView;
    private GridView mGridView;
    private ListView mListView;
    private View mCoverView;
    private TextView mCurFileText;
    private ImgsAdapter imgsAdapter;
    private StatusSwitchLayout mStatusSwitchLayout;
    private ImageView mFileArrowImage;
    private LoadLocalImageAsyncTask mLoadLocalImageAsyncTask;
    private LoadLocalVideoAsyncTask mLoadLocalVideoAsyncTask;
    /**
     * Kept as fields so that showImageFileSelector can ignore taps while either slide is still
     * running.
     */
    private ObjectAnimator mObjectAnimatorIn, mObjectAnimatorOut;
    /**
     * Public and static, so other classes can read it without an instance; it is set to the first
     * scanned folder, replaced when a folder row is tapped, and reset to null in onDestroy.
     */
    public static FileTraversal mFileTraversal;
    /**
     * In video mode, mSelectedFileDurationList holds one duration string for each path here at the
     * same index, and operatorImageFiles keeps the two lists aligned.
     */
    private ArrayList<String> mSelectedFileList; // 选择的图片列表
    private ArrayList<String> mSelectedFileDurationList;
    private BroadcastReceiver broadcastReceiver;// 用来同步选择图片数据的广播接收者
    /**
     * The receiver registered in initBroadCast listens only for this action, so a sender must
     * broadcast with this same constant.
     */
    public static final String SYNC_SELECT_IMAGE_ACTION = "sunc.select.image.action";
    private boolean isMultiPhoto;
    private LocalBroadcastManager localBroadcastManager;
    private VideoAdapter videoAdapter;

    /**
     * The order matters: initData must come before initView because checkOperateViewStatus reads
     * mSelectedFileList, and the permission request comes last so loading starts only after the
     * views, listeners and receiver are ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        ActivityStack.addActivityToList(this);
        setStatusBar(R.color.white);
        initData();
        initView();
        setListener();
        initBroadCast();
        checkReadStoragePermission();
    }

    @Override
    public void onDestroy() {
        // Clears the static folder and Glide's memory cache, then cancels whichever loader was
        // started; a cancelled AsyncTask calls onCancelled instead of onPostExecute, so it won't
        // touch this activity's views.
        super.onDestroy();
        mFileTraversal = null;
        GlideApp.get(mContext).clearMemory();
        if (mLoadLocalImageAsyncTask != null) {
            mLoadLocalImageAsyncTask.cancel(true);
        }
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (mLoadLocalVideoAsyncTask != null) {
            mLoadLocalVideoAsyncTask.cancel(true);
        }
    }

    private void initData() {
        // Screen metrics are cached in Variable statics; the loaders later use HEIGHT and DESITY
        // to size the folder list.
        Variable.DESITY = ScreenUtils.getScreenDensity(this);
        Variable.WIDTH = (int) ScreenUtils.getScreenWidth(this);
        Variable.HEIGHT = (int) ScreenUtils.getScreenHeight(this);
        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("request_code", -1);
            mAllowCount = intent.getIntExtra("allow_count",1);
            isMultiPhoto = intent.getBooleanExtra("is_multi_photo", false);
            mSelectedFileList = intent.getStringArrayListExtra("selected_photos");
            mSelectedFileDurationList = intent.getStringArrayListExtra("selected_video_duration");
        }
        // A missing "selected_photos" extra becomes an empty list, so the size, contains and add
        // calls made later have a list to work on.
        if (mSelectedFileList == null) {
            mSelectedFileList = new ArrayList<>();
        }
        // The duration list is created only for the video request code; in image mode it stays
        // whatever the intent supplied, possibly null.
        if (7 == requestCode && mSelectedFileDurationList == null) {
            mSelectedFileDurationList = new ArrayList<>();
        }
    }

    private void initView() {
        View view = findViewById(R.id.content_layout);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mGridView = findViewById(R.id.grid_view);
        mCoverView = findViewById(R.id.cover_view);
        mListView = findViewById(R.id.image_file_list_view);
        TextView title = findViewById(R.id.title);
        mPreviewView = findViewById(R.id.preview);
        mFinishText = findViewById(R.id.finish);
        mCurFileText = findViewById(R.id.cur_file_text);
        mFileArrowImage = findViewById(R.id.file_select_arrow);
        // Handing the content view to the status layout lets the loaders switch between the grid
        // and the "加载本地图片失败" message through showContentLayout and showNoDataLayout.
        mStatusSwitchLayout.setContentView(view);
        mStatusSwitchLayout.getNoDataBtn().setText("加载本地图片失败");
        // Sets the labels right away, so selections passed in through the intent already show in
        // the counts.
        checkOperateViewStatus();
    }

    private void checkOperateViewStatus() {
        // Example: with 2 paths selected and mAllowCount 9, the finish label reads ok "(2/9)" and
        // the preview label reads preview "(2)"; with none, both buttons show plain labels and are
        // disabled.
        if (mSelectedFileList.size() == 0) {
            mPreviewView.setText(getString(R.string.preview));
            mFinishText.setText(getString(R.string.pp_ok_label));
            mPreviewView.setEnabled(false);
            mFinishText.setEnabled(false);
        } else {
            mFinishText.setText(getString(R.string.pp_ok_label) + "(" + mSelectedFileList.size() + "/" + mAllowCount + ")");
            mPreviewView.setText(getString(R.string.preview) + "(" + String.valueOf(mSelectedFileList.size()) + ")");
            mPreviewView.setEnabled(true);
            mFinishText.setEnabled(true);
        }
    }


    //本地广播接收者 用来监听从图片预览Activity返回过来的数据  并进行界面刷新
    private void initBroadCast() {
        // Local broadcasts stay inside this app's process; the receiver is unregistered in
        // onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SYNC_SELECT_IMAGE_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra("request_code", -1);
                // The lists from the preview screen replace the picker's lists instead of being
                // merged, so after returning the preview's edits decide the selection.
                mSelectedFileList = intent.getStringArrayListExtra("selected_photos");
                mSelectedFileDurationList = intent.getStringArrayListExtra("selected_video_duration");
                if (mSelectedFileList == null) {
                    mSelectedFileList = new ArrayList<>();
                }

                // The code carried in the broadcast, not this activity's field, decides whether
                // the video adapter or the image adapter is refreshed; either adapter may still be
                // null if loading has not finished.
                if (7 == code) {
                    if (mSelectedFileDurationList == null) {
                        mSelectedFileDurationList = new ArrayList<>();
                    }
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged(mSelectedFileList, mSelectedFileDurationList);
                    }
                } else {
                    if (imgsAdapter != null) {
                        imgsAdapter.notifyDataSetChanged(mSelectedFileList);
                    }
                }
                // The labels are rebuilt here with the same rules as checkOperateViewStatus, using
                // the replaced list.
                if (ListUtils.getSize(mSelectedFileList) == 0) {
                    mPreviewView.setText(getString(R.string.preview));
                    mFinishText.setText(getString(R.string.pp_ok_label));
                    mPreviewView.setEnabled(false);
                    mFinishText.setEnabled(false);
                } else {
                    mPreviewView.setText(getString(R.string.preview) + "(" + String.valueOf(mSelectedFileList.size()) + ")");
                    mFinishText.setText(getString(R.string.pp_ok_label)+ "(" + mSelectedFileList.size() + "/" + mAllowCount + ")");
                    mPreviewView.setEnabled(true);
                    mFinishText.setEnabled(true);
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    // 检查读取手机存储权限
    private void checkReadStoragePermission() {
       // The base-class helper asks for the permission; the result arrives through
       // permissinSucceed or permissionFailing below.
       requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_CODE);
    }


    /**
     * Scans the image folders off the UI thread; any exception is printed and turned into a null
     * result, which onPostExecute treats the same as finding no folders.
     */
    public class LoadLocalImageAsyncTask extends AsyncTask<Void, Void, List<FileTraversal>> {

        private LoadLocalImageAsyncTask() {
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public List<FileTraversal> doInBackground(Void... params) {
            try {
                GetImagePath getImagePath = new GetImagePath(mContext);
                return getImagePath.localImgFileList();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(List<FileTraversal> result) {
            // Runs on the UI thread, so it can build the folder adapter and change the view layout
            // directly.
            if (result != null && result.size() > 0) {
                mStatusSwitchLayout.showContentLayout();
                mCurFileText.setEnabled(true);
                ImgFileListAdapter imgFileListAdapter = new ImgFileListAdapter(mContext, result);
                imgFileListAdapter.setOnClickItemListener(PhotoPickerActivity.this);
                mListView.setAdapter(imgFileListAdapter);
                // The list height is 56 dp per folder row, capped at 62.5% of the screen height;
                // for example, at density 3 and a 2000 px screen, 4 folders give min(1250, 672) =
                // 672 px and 10 folders give min(1250, 1680) = 1250 px.
                int listDataSize = (int) Math.min(Variable.HEIGHT * 0.625, Variable.DESITY * 56 * result.size());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listDataSize);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                mListView.setLayoutParams(params);
                // The list starts shifted up by its full height, so it is hidden;
                // showImageFileSelector treats a non-zero translation as "closed".
                mListView.setTranslationY(-listDataSize);
                // The grid starts on the first folder the scanner returned.
                mFileTraversal = result.get(0);
                setAdapter();
            } else {
                mStatusSwitchLayout.showNoDataLayout();
            }
        }
    }

    private void setAdapter() {
        // The adapter gets the shared selection list itself, so it can mark paths that are already
        // chosen; mFileTraversal must be set before this call.
        imgsAdapter = new ImgsAdapter(this, mFileTraversal.getFileContent(), mSelectedFileList, mAllowCount, requestCode, isMultiPhoto);
        imgsAdapter.setOnSelectImageListener(this);
        mGridView.setAdapter(imgsAdapter);
        mCurFileText.setText(mFileTraversal.getFileName());
    }



    private void setAdapterVideo() {
        // The video adapter also gets the duration list, so it can work with the durations that go
        // with the chosen paths.
        videoAdapter = new VideoAdapter(this, mFileTraversal.getFileContentVideo(), mSelectedFileList, mSelectedFileDurationList, mAllowCount, requestCode, isMultiPhoto);
        videoAdapter.setOnSelectedVideoListener(this);
        mGridView.setAdapter(videoAdapter);
        mCurFileText.setText(mFileTraversal.getFileName());
    }

    private void setListener() {
        //完成选择
        mFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video mode sends paths and durations together; image mode sends only the paths.
                // An empty selection just shows a toast and leaves the picker open.
                if (ListUtils.getSize(mSelectedFileList) > 0) {
                    if (7 == requestCode) {
                        sendEventBus(mSelectedFileList, mSelectedFileDurationList);
                    } else {
                        sendEventBus(mSelectedFileList);
                    }
                } else {
                    if(7 == requestCode){
                        displayToast("请至少选择一个视频");
                    }else{
                        displayToast(getString(R.string.select_photo_tip));
                    }
                }
            }
        });

        // Tapping the folder header opens or closes the folder list.
        findViewById(R.id.select_image_file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showImageFileSelector();
            }
        });

        //预览数据
        mPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so two preview screens aren't started at
                // once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                // The same list is sent both as the paths to show and as the current selection;
                // the preview's edits come back through SYNC_SELECT_IMAGE_ACTION.
                intent.putStringArrayListExtra("preview_paths", mSelectedFileList);
                intent.putStringArrayListExtra("selected_photos", mSelectedFileList);
                intent.putStringArrayListExtra("selected_video_duration", mSelectedFileDurationList);
                intent.putExtra("request_code", requestCode);
                intent.putExtra("allow_count",mAllowCount);
                intent.putExtra("is_multi_photo", isMultiPhoto);
                startActivity(intent);
            }
        });

        // The dimmed cover is visible only while the list is open, so tapping it closes the list.
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showImageFileSelector();
            }
        });

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are cleared in place rather than replaced, because the adapters were
                // built with these same list objects.
                if (mSelectedFileList != null) {
                    mSelectedFileList.clear();
                }
                if (mSelectedFileDurationList != null) {
                    mSelectedFileDurationList.clear();
                }
                if (7 == requestCode) {
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged(mSelectedFileList, mSelectedFileDurationList);
                    }
                } else {
                    if (imgsAdapter != null) {
                        imgsAdapter.notifyDataSetChanged(mSelectedFileList);
                    }
                }
                mPreviewView.setText(getString(R.string.preview));
                mFinishText.setText(getString(R.string.pp_ok_label));
                mPreviewView.setEnabled(false);
                mFinishText.setEnabled(false);
            }
        });
    }


    /**
     * Opens the folder list if it is hidden and closes it if it is shown; a tap during either
     * slide is ignored, so a new slide never starts from a midway position.
     */
    private void showImageFileSelector() {
        //动画效果
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }
        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }
        float toValue;
        // A non-zero translation means the list is hidden, so it slides from minus its height down
        // to 0.
        if (mListView.getTranslationY() != 0) {
            toValue = -mListView.getHeight();
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mListView, "translationY", toValue, 0);
            mObjectAnimatorIn.setDuration(ANIM_DURATION);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The cover becomes visible at alpha 0 and fades in through the update
                    // listener below.
                    mCoverView.setVisibility(View.VISIBLE);
                    mCoverView.setAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mObjectAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Both alpha and arrow rotation follow how far the list has come down; for
                    // example, with a 600 px list at translation -150, alpha is 1 - 150/600 = 0.75
                    // and the arrow is at 135 degrees, reaching 1 and 180 when fully open.
                    float curTransY = (float) animation.getAnimatedValue();
                    float absValue = Math.abs(curTransY);
                    mCoverView.setAlpha(1 - absValue / mListView.getHeight());
                    mFileArrowImage.setRotation(180 * (1 - absValue / mListView.getHeight()));
                }
            });
            mObjectAnimatorIn.start();
        } else {
            // The list is shown, so it slides from 0 up to minus its height, and the same formulas
            // fade the cover out and turn the arrow back to 0.
            toValue = -mListView.getHeight();
            mObjectAnimatorOut = ObjectAnimator.ofFloat(mListView, "translationY", 0, toValue);
            mObjectAnimatorOut.setDuration(ANIM_DURATION);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The cover is hidden only when the slide ends, so it keeps catching taps
                    // while the list is still moving.
                    mCoverView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mObjectAnimatorOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curTransY = (float) animation.getAnimatedValue();
                    float absValue = Math.abs(curTransY);
                    mCoverView.setAlpha(1 - absValue / mListView.getHeight());
                    mFileArrowImage.setRotation(180 * (1 - absValue / mListView.getHeight()));
                }
            });
            mObjectAnimatorOut.start();
        }
    }

    /**
     * A folder row can only be tapped while the list is open, so the toggle call closes it; the
     * grid is then rebuilt for the tapped folder.
     */
    @Override
    public void onClickItem(FileTraversal fileTraversal) {
        showImageFileSelector();
        mFileTraversal = fileTraversal;
        setAdapter();
    }

    @Override
    public void permissinSucceed(int requestCode) {
        // The parameter shadows the field, so this.requestCode is what picks video or image
        // loading.
        if (requestCode == READ_STORAGE_CODE) {
            // 获取图片列表
            if (7 == this.requestCode) {
                getLocalVideoTask();
            } else {
                getLocalImageTask();
            }
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        // Without read permission nothing is loaded, and the no-data layout is shown instead.
        if (requestCode == READ_STORAGE_CODE) {
            mStatusSwitchLayout.showNoDataLayout();
        }
    }

    /**
     * 操作文件集合（增加或者减少）,主要是操作选定文件任务 注意点：无限增长用contains
     * @param position 当前文件夹中的文件位置
     * @param isRemove true 为移除, false 为添加
     */
    private void operatorImageFiles(int position, boolean isRemove) {
        // Finds the path, and in video mode the duration, at this position in the current folder;
        // a position past the end of the folder list leaves both strings empty.
        if (mFileTraversal == null) return;
        String curPath = "";
        String durationVideo = "";
        if (7 == requestCode) {
            if (mFileTraversal.getFileContentVideo() != null && ListUtils.getSize(mFileTraversal.getFileContentVideo()) > position) {
                curPath = StringUtil.getNotNullStr(mFileTraversal.getFileContentVideo().get(position).getFilepath());
                durationVideo = StringUtil.getNotNullStr(mFileTraversal.getFileContentVideo().get(position).getDuration());
            }
        } else {
            if (mFileTraversal.getFileContent() != null && ListUtils.getSize(mFileTraversal.getFileContent()) > position) {
                curPath = StringUtil.getNotNullStr(mFileTraversal.getFileContent().get(position));
            }
        }
        if (isRemove) {
            // The duration is removed at the same index as the path, which keeps the two lists
            // lined up; the bounds check covers a duration list shorter than the path list.
            if (mSelectedFileList.contains(curPath)) {
                int index = mSelectedFileList.indexOf(curPath);
                mSelectedFileList.remove(index);
                if (7 == requestCode && index < mSelectedFileDurationList.size()) {
                    mSelectedFileDurationList.remove(index);
                }
            }
        } else {
            // contains stops the same path from being added twice, so repeated add callbacks don't
            // make the selection grow.
            if (!mSelectedFileList.contains(curPath)) {
                mSelectedFileList.add(curPath);
                if (7 == requestCode) {
                    mSelectedFileDurationList.add(durationVideo);
                }
            }
        }
        // Updates the count labels and the enabled state after each change.
        checkOperateViewStatus();
    }


    /**
     * 使用AsyncTask加载本地视频 无数据时显示空页面
     */
    public class LoadLocalVideoAsyncTask extends AsyncTask<Void, Void, List<FileTraversal>> {

        private LoadLocalVideoAsyncTask() {
        }

        @Override
        public List<FileTraversal> doInBackground(Void... params) {
            // Same pattern as the image task: an exception becomes a null result, which leads to
            // the no-data layout.
            try {
                GetVideoPath getVideoPath = new GetVideoPath(mContext);
                return getVideoPath.getLocalVideoPathList();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(List<FileTraversal> result) {
            if (ListUtils.getSize(result) > 0) {
                mStatusSwitchLayout.showContentLayout();
                mCurFileText.setEnabled(true);
                VideoFileListAdapter videoFileListAdapter = new VideoFileListAdapter(mContext, result);
                videoFileListAdapter.setOnItemClickListener(PhotoPickerActivity.this);
                mListView.setAdapter(videoFileListAdapter);
                // Same sizing as the image task: 56 dp per folder row, capped at 62.5% of the
                // screen height, and the list starts hidden above its own top.
                int listDataSize = (int) Math.min(Variable.HEIGHT * 0.625, Variable.DESITY * 56 * result.size());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listDataSize);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                mListView.setLayoutParams(params);
                mListView.setTranslationY(-listDataSize);
                mFileTraversal = result.get(0);
                setAdapterVideo();
            } else {
                mStatusSwitchLayout.showNoDataLayout();
            }
        }
    }




    /**
     * The image grid reports taps by position in the current folder; add and remove both go
     * through operatorImageFiles.
     */
    @Override
    public void onAddImage(int position) {
        operatorImageFiles(position, false);
    }

    @Override
    public void onRemoveImage(int position) {
        operatorImageFiles(position, true);
    }

    /**
     * Errors from the image adapter, such as messages it builds itself, are shown as a toast.
     */
    @Override
    public void onErrorMessage(String errorMsg) {
        displayToast(errorMsg);
    }


    @Override
    public void onError(String errorMsg) {
        displayToast(errorMsg);
    }

    /**
     * Returns the live list field, not a copy, so a caller's changes alter the picker's own
     * selection.
     */
    public ArrayList<String> getSelectPhotos() {
        return mSelectedFileList;
    }

    public ArrayList<String> getSelectVideoDuration() {
        return mSelectedFileDurationList;
    }


    /**
     * The video grid uses the same add/remove path as the image grid; operatorImageFiles chooses
     * the video branch by requestCode.
     */
    @Override
    public void onAddVideo(int position) {
        operatorImageFiles(position, false);
    }

    @Override
    public void onRemoveVideo(int position) {
        operatorImageFiles(position, true);
    }

    @Override
    public void onItemClick(FileTraversal fileTraversal) {
        showImageFileSelector();
        mFileTraversal = fileTraversal;
        setAdapterVideo();
    }

    /**
     * Posts the result, finishes this activity, and then clears ActivityStack, which this activity
     * joined in onCreate, so the other activities tracked there are closed too.
     */
    public void sendEventBus(List<String> imgPaths){
        PhotoPickerEvent photoPickerEvent = new PhotoPickerEvent();
        photoPickerEvent.setRequestCode(requestCode);
        photoPickerEvent.setImagePathList(imgPaths);
        EventBus.getDefault().post(photoPickerEvent);
        finish();
        ActivityStack.clearActivity();

    }

    private void getLocalVideoTask(){
        // The task is kept in a field so onDestroy can cancel it.
        mLoadLocalVideoAsyncTask = new LoadLocalVideoAsyncTask();
        mLoadLocalVideoAsyncTask.execute();
    }


    /**
     * Video version: the durations go into the event next to the paths, in the same order as the
     * selection.
     */
    public void sendEventBus(List<String> imgPaths, List<String> durationPaths){
        PhotoPickerEvent photoPickerEvent = new PhotoPickerEvent();
        photoPickerEvent.setRequestCode(requestCode);
        photoPickerEvent.setImagePathList(imgPaths);
        photoPickerEvent.setDurationList(durationPaths);
        EventBus.getDefault().post(photoPickerEvent);
        finish();
        ActivityStack.clearActivity();
    }

    private void getLocalImageTask(){
        // Kept in a field for the same reason as the video task, so onDestroy can cancel a scan
        // that is still running.
        mLoadLocalImageAsyncTask = new LoadLocalImageAsyncTask();
        mLoadLocalImageAsyncTask.execute();
    }


}
