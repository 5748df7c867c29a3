/*
 * Shows a device's locally stored recordings in a sticky-header grid after first checking the
 * device's storage. On creation the storage check runs. Only when the first card reports status 0
 * does the recording query start; otherwise the screen shows its failure view plus a dialog or
 * toast that matches the status, and tapping that view repeats the check. Query results arrive
 * through the QueryPlayBackListTaskCallback methods, which switch the StatusSwitchLayout between
 * content, no-data and failure states. Tapping a recording opens PlayBackPlayerActivity, and an
 * uninitialised card leads to SDCardInitActivity with the full status list.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.smarthome.ezcamera.ui.devicelist.SDCardInitActivity;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.CloudPartInfoFileEx;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.ConvertCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyEZStorageStatus;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.CheckStorageStatusAsyncTask;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.QueryPlayBackListTaskCallback;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.QueryPlayBackLocalListAsyncTask;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayBackAlbumActivity extends RootActivity implements QueryPlayBackListTaskCallback {

    /**
     * Swaps the screen between request, content, no-data and failure states around the grid.
     */
    private StatusSwitchLayout mStatusSwitchLayout;
    private StickyGridHeadersGridView mGridView;
    private PlayBackAlbumStickyGridAdapter mAdapter;

    private TextView mEditAlbumText;
    private TextView mAllSelectText;
    private Button mDeleteButton;

    private EZCameraInfo mCameraInfo;
    private SmartDeviceInfo mSmartDeviceInfo;
    /**
     * The latest selection reported by the grid adapter.
     */
    private List<MyCloudPartInfoFile> mDeleteMyCloudPartInfoFiles;

    /**
     * Both task fields are kept so that onDestroy can cancel whichever query is still running.
     */
    private QueryPlayBackLocalListAsyncTask mQueryPlayBackLocalListAsyncTask;
    private CheckStorageStatusAsyncTask mCheckStorageStatusAsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back_album);
        initTitleBar();
        initView();
        setListener();
        // initData runs last because it starts the storage check, whose callbacks use the views
        // and listeners set up just before it.
        initData();
    }

    private void initTitleBar(){
        setSubPageTitle("我的回放");
        displayBackBtn(this);
    }

    private void initView(){
        mStatusSwitchLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.album_grid);

        mEditAlbumText = (TextView) findViewById(R.id.edit_tv);
        mAllSelectText = (TextView) findViewById(R.id.all_select_tv);
        mDeleteButton = (Button) findViewById(R.id.delete_button);

        // Hands the grid to the status layout as its content view; the no-data state gets its own
        // image and label.
        mStatusSwitchLayout.setContentView(mGridView);
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.no_video_image);
        mStatusSwitchLayout.getNoDataBtn().setText("暂无回放视频");
    }

    private void setListener(){
        mEditAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mAllSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayBackAlbumActivity.this.displayAlertDialog(R.string.confirm_delete_video,
                        R.string.confirm, R.string.common_dialog_cancel_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

            }
        });

        // Tapping the failure view is the retry path: it shows the request state and re-runs the
        // whole storage check, not just the recording query.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                checkStorageStatus();
            }
        });

    }

    private void initData(){
        // The camera info must be present, because checkStorageStatus and requestData read its
        // serial and the player is given it too.
        mCameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        // Read only so that it can be forwarded to PlayBackPlayerActivity.
        mSmartDeviceInfo = getIntent().getParcelableExtra("deviceInfo");
        checkStorageStatus();
    }

    private void checkStorageStatus(){
        // A new task is built for every check, because an AsyncTask can run only once, including
        // on retries from the failure view.
        mCheckStorageStatusAsyncTask = new CheckStorageStatusAsyncTask();
        mCheckStorageStatusAsyncTask.setCheckStorageStatusListener(new CheckStorageStatusAsyncTask.CheckStorageStatusListener() {
            @Override
            public void onResult(List<MyEZStorageStatus> mEZStorageStatusList) {
                // Null and empty results are handled alike: the failure view plus the no-card
                // dialog.
                if ( mEZStorageStatusList == null) {
                    mStatusSwitchLayout.showFailureLayout();
                    showNoSDCardDialog();
                } else {
                    if (mEZStorageStatusList.size() == 0) {
                        mStatusSwitchLayout.showFailureLayout();
                        showNoSDCardDialog();
                    } else {
                        // Only the first card's status decides the outcome; the other entries
                        // matter only when status 2 forwards the whole list to SDCardInitActivity.
                        MyEZStorageStatus myEZStorageStatus = mEZStorageStatusList.get(0);
                        switch (myEZStorageStatus.getStatus()) {
                            case 0:
                                // Status 0 is the only case that goes on to query recordings;
                                // statuses 1, 2 and 3 leave the failure view in place, and a tap
                                // on it retries.
                                requestData();
                                break;
                            case 1:
                                mStatusSwitchLayout.showFailureLayout();
                                displayToast("存储介质异常");
                                break;
                            case 2:
                                mStatusSwitchLayout.showFailureLayout();
                                showSDCardFormatDialog(mEZStorageStatusList);
                                break;
                            case 3:
                                mStatusSwitchLayout.showFailureLayout();
                                // The rate shown comes from the first card's entry.
                                showSDCardFormatingDialog(myEZStorageStatus.getFormatRate());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                mStatusSwitchLayout.showFailureLayout();
                // error is read directly, so the task must pass a non-null ErrorInfo.
                displayToast(error.description);
            }
        });
        mCheckStorageStatusAsyncTask.execute(mCameraInfo.getDeviceSerial());
    }

    private void requestData(){
        // Queries by device serial and camera number, with this activity as the callback that
        // receives every result.
        mQueryPlayBackLocalListAsyncTask = new QueryPlayBackLocalListAsyncTask(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(), this);
        mQueryPlayBackLocalListAsyncTask.setQueryDate(DateTimeUtil.getNow());
        // Restricts the query to local recordings, using the current time as the query date.
        mQueryPlayBackLocalListAsyncTask.setOnlyHasLocal(true);
        mQueryPlayBackLocalListAsyncTask.execute(String.valueOf(100000));
    }

    @Override
    public void queryHasNoData() {

    }

    @Override
    public void queryOnlyHasLocalFile() {

    }

    @Override
    public void queryOnlyLocalNoData() {
        // Both the local-only and the plain local no-data outcomes show the same no-data view.
        mStatusSwitchLayout.showNoDataLayout();
    }

    @Override
    public void queryLocalException() {

    }

    @Override
    public void queryCloudSucess(List<CloudPartInfoFileEx> mCloudFileList, int cloudTotalCount, List<CloudPartInfoFile> cloudPartFilter) {

    }

    @Override
    public void queryLocalSucess(List<MyCloudPartInfoFile> myCloudPartInfoFiles, int localTotalCount, final List<ConvertCloudPartInfoFile> cloudFileList) {
        // A fresh adapter and click listener are installed on every successful query.
        mAdapter = new PlayBackAlbumStickyGridAdapter(this, myCloudPartInfoFiles);
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new PlayBackAlbumStickyGridAdapter.OnClickListener() {
            @Override
            public void onSelecDeletetImage(List<MyCloudPartInfoFile> deleteMyCloudPartInfoFiles) {
                mDeleteMyCloudPartInfoFiles = deleteMyCloudPartInfoFiles;
                // The delete button is enabled only while at least one item is selected.
                if (deleteMyCloudPartInfoFiles.size() > 0) {
                    mDeleteButton.setEnabled(true);
                } else {
                    mDeleteButton.setEnabled(false);
                }
            }

            @Override
            public void onStartPlayBack(ConvertCloudPartInfoFile convertCloudPartInfoFile) {
                // The extra keys match those this activity reads in initData, so the player
                // receives the camera and device in the same form.
                Intent intent = new Intent(mContext, PlayBackPlayerActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", mCameraInfo);
                intent.putExtra("com.videogo.EXTRA_CLOUD_PART_FILE_INFO", convertCloudPartInfoFile);
                intent.putExtra("deviceInfo", mSmartDeviceInfo);
                startActivity(intent);
            }
        });
        // Content is shown only for a non-empty list; otherwise the status layout keeps its
        // current state.
        if (myCloudPartInfoFiles != null && myCloudPartInfoFiles.size() > 0) {
            mStatusSwitchLayout.showContentLayout();
        }

    }

    @Override
    public void queryLocalNoData() {
        mStatusSwitchLayout.showNoDataLayout();
    }


    @Override
    public void queryException() {
        // Query failures are shown like a storage problem: the failure view plus a hint to check
        // that an SD card is inserted.
        mStatusSwitchLayout.showFailureLayout();
        displayToast("请检查设备是否插入SD卡");
    }

    @Override
    public void queryTaskOver(int nResult, int localTotalCount, int cloudTotalCount, String filter) {

    }

    /**
     * Confirming opens SDCardInitActivity with the serial and the full status list under the keys
     * it reads; the cast requires the list to be an ArrayList of Parcelable entries.
     */
    private void showSDCardFormatDialog(final List<MyEZStorageStatus> mEZStorageStatusList) {
        displayAlertDialog(R.string.sd_card_not_init, R.string.go_to_init, R.string.common_dialog_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SDCardInitActivity.class);
                intent.putExtra("serial_no", mCameraInfo.getDeviceSerial());
                intent.putParcelableArrayListExtra("status_list", (ArrayList<? extends Parcelable>) mEZStorageStatusList);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * An information-only dialog with a single acknowledge button.
     */
    private void showNoSDCardDialog() {
        displayAlertDialog(R.string.not_insert_storage_card, R.string.knew, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showSDCardFormatingDialog(int formatRate) {
        // For example, a rate of 30 shows the formatting text followed by 30%.
        displayAlertDialog(getString(R.string.storage_card_formating) + formatRate + "%", getString(R.string.knew), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Cancels whichever tasks are still referenced, so they stop after the screen closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mQueryPlayBackLocalListAsyncTask != null) {
            mQueryPlayBackLocalListAsyncTask.cancel(true);
            mQueryPlayBackLocalListAsyncTask = null;
        }

        if (mCheckStorageStatusAsyncTask != null) {
            mCheckStorageStatusAsyncTask.cancel(true);
            mCheckStorageStatusAsyncTask = null;
        }
    }
}
