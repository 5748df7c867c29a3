/*
 * Runs a camera QR-code scanning screen that subclasses extend through empty hooks. onCreate reads
 * the intent extras, finds the views, builds one set of scan parameters around the shared decode
 * callback, and registers for surface events. When the preview surface is created, a one-time
 * consent dialog and a permission check lead to the scan service starting. Each decode result,
 * from the camera or from a local image, beeps and vibrates and then reaches scanResultSuccess or
 * scanResultFail. After a hit, scanning resumes three seconds later. Visibility lifecycle calls
 * resume, pause and release the scanner, and preference flags remember which dialogs and
 * permissions were already settled.
 */
package com.mivaro.scancode.hps.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.instrument.HPSServiceControl;
import com.mivaro.hps.instrument.parameters.HPSLocalDecodeParams;
import com.mivaro.hps.instrument.parameters.HPSScanParams;
import com.mivaro.hps.instrument.services.HPSCameraScanService;
import com.mivaro.hps.instrument.services.HPSLocalDecodeService;
import com.mivaro.scancode.R;
import com.mivaro.scancode.hps.utils.HPSDataConvertUtils;
import com.mivaro.scancode.hps.utils.InactivityTimer;
import com.mivaro.scancode.hps.view.HPSViewfinderView;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 这个Activity可以直接启动进行扫描，是否使用一套UI实现，则在内部实现
 */

public class ScanCodeBaseActivity extends SnBaseActivity implements SurfaceHolder.Callback {
    /**
     * Container whose visibility follows the visible lifecycle: setScan makes it VISIBLE on start
     * or a new intent, and pause sets it to GONE on stop.
     */
    public FrameLayout scan_view;
    private static final String TAG = ScanCodeBaseActivity.class.getSimpleName();
    /**
     * Passed to MediaPlayer.setVolume for both channels, whose scale runs from 0.0 to 1.0, so the
     * beep plays at a tenth of the music stream's volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds, handed to Vibrator.vibrate on every decode result.
     */
    private static final long VIBRATE_DURATION = 200L;
    private InactivityTimer inactivityTimer;
    /**
     * initScanView sets this true only when the ringer mode is normal; it gates both creating the
     * beep player and starting it.
     */
    private boolean playBeep;
    private boolean newStart;
    /**
     * initScanView always sets this true, so every decode result vibrates when the device has a
     * vibrator.
     */
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    private HPSViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private HPSCameraScanService mScanService;
    private HPSScanParams params;
    private Disposable resumeScanDisposable;
    /**
     * Request codes that let permissinSucceed and permissionRefused tell the storage request from
     * the camera request; the two values must stay distinct.
     */
    private static final int READ_EXTERNAL_STORAGE_CODE = 0x0011;
    private static final int CAMERA_PERMISSION_CODE = 0x0022;
    /**
     * Read from the "SkuCode" extra in onCreate; null when the launching intent has no such extra.
     */
    public String mSkuCode;
    public boolean formBiuTV = false;
    /**
     * Written as "onCreate", then "onPause" by pause (called from onStop), and finally
     * "onDestroy".
     */
    public String statusActivity = "";//当前所处的生命周期阶段
    /**
     * Skipped while the activity is finishing, so a late surface or dialog callback starts no
     * camera and no permission request for a closing page; otherwise it starts scanning at once,
     * or requests the permission and lets permissinSucceed start it.
     */
    private void checkCameraPermissionDialog() {
        if (isFinishing()) {
            return;
        }
        if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
            mScanService.startScan(params);
        } else {
            requestPermission(ScanCodeBaseActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    /**
     * One callback shared by the camera scan params and by asyncDecodeWithLocalImage, so both
     * sources end in the same feedback and hooks.
     */
    private HPSDecodeCallback hpsDecodeCallback = new HPSDecodeCallback<String>() {
        @Override
        public void onDecodeFailed(HPSResponseBean responseBean) {
            // The Throwable is created only to log the current call stack, not because an error
            // was thrown.
            LogX.d(TAG, "onDecodeFailed " + Log.getStackTraceString(new Throwable()));
            playBeepSoundAndVibrate();
            scanResultFail(responseBean.getMsg());
        }

        @Override
        public void onDecodeSuccess(HPSResponseBean<String> responseBean) {
            LogX.d(TAG, "onDecodeSuccess");
            inactivityTimer.onActivity();
            playBeepSoundAndVibrate();
            // A blank decoded string shows an error toast and closes the page; no resume timer is
            // armed and scanResultSuccess is not called.
            if (StringUtil.isBlank(responseBean.getData())) {
                Toast.makeText(ScanCodeBaseActivity.this, "二维码错误，请重试", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                LogX.d(TAG, responseBean.getData());
                // Resumes scanning on the main thread 3 seconds after a hit, so the same code is
                // not reported again at once. The subscription is kept and cancelled if the page
                // stops or is destroyed in the meantime.
                resumeScanDisposable = Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mScanService.resumeScan();
                    }
                });
                // The hook runs after the timer is armed; if a subclass finishes or stops the page
                // here, pause or onDestroy disposes the pending resume.
                scanResultSuccess(responseBean.getData());
            }
        }
    };

    /**
     * Empty by default; subclasses override it to act on a non-blank decoded string from either
     * the camera or a local image.
     */
    public void scanResultSuccess(String data) {

    }

    /**
     * Empty by default; receives the failure message of the response, after the beep and vibration
     * have already played.
     */
    public void scanResultFail(String msg){

    }

    private void startScan() {
        if (SnSPUtils.getInstance().readPreferencesBoolean("isAllowCameraScanQRCode", false)) {
            mScanService.startScan(params);
        }
    }

    /**
     * A rapid second tap is ignored. While "isScanCodeAlbumShow" is still true (its default), the
     * explanation dialog comes first; after it has been accepted once, the storage permission is
     * checked directly.
     */
    public void openPhotoPicker() {
        if (CommonUtils.isFastDoubleClick()) return;
        boolean isScanCodeAlbumShow = SnSPUtils.getInstance().readPreferencesBoolean("isScanCodeAlbumShow", true);
        if (isScanCodeAlbumShow) {
            showAlbumDialog();
        } else {
            if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                gotoPhotoPickerActivity();
            } else {
                requestPermission(ScanCodeBaseActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
            }
        }
    }

    /**
     * "不允许" does nothing, so the flag stays true and the dialog appears again next time; "允许"
     * clears the flag and then runs the same permission check as openPhotoPicker.
     */
    private void showAlbumDialog() {
        CommonDialog.showDialog(getActivity(), "“小Biu智家”想访问您的相册", "允许“小Biu智家”访问您的相册，以便于您选择图片用于图片二维码识别功能", "", "不允许", "允许", new DialogInterface() {
            @Override
            public void invoke(Object... object) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... object) {
                SnSPUtils.getInstance().savePreferencesBoolean("isScanCodeAlbumShow", false);
                if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    gotoPhotoPickerActivity();
                } else {
                    requestPermission(ScanCodeBaseActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
                }
            }
        });
    }

    /**
     * Default behaviour only shows a toast; it is reached once storage permission is held or has
     * just been granted.
     */
    public void gotoPhotoPickerActivity() {
        TipToast.tip("打开相册");
    }

    /**
     * Turns the path into a file URI and then a bitmap; if no bitmap can be made it returns
     * without any callback. Otherwise the local decode service reports through hpsDecodeCallback,
     * so a hit here also arms the three-second camera resume.
     */
    public void asyncDecodeWithLocalImage(String path) {
        Bitmap bitmap = HPSDataConvertUtils.uri2Bitmap(this, Uri.fromFile(new File(path)));
        if (bitmap == null) return;
        HPSServiceControl.getInstance().getService(HPSLocalDecodeService.class).asyncDecodeWithImage(new HPSLocalDecodeParams.Builder<Bitmap>().setContext(this)
                .setData(bitmap)
                .setCallback(hpsDecodeCallback)
                .build(false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.scancodemodule_activity_scan_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        // Keeps the display awake for as long as this window is shown, so the preview is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before initView, which looks up its views by id.
        setContentView(getLayoutId());
        statusActivity = "onCreate";
        mSkuCode = getIntent().getStringExtra("SkuCode");
        formBiuTV = getIntent().getBooleanExtra("formBiuTV", false);
        initView();
        inactivityTimer = new InactivityTimer(this);
        afterInitView();
        newStart = true;
    }

    public void afterInitView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes scanning and shows the scan container each time the page becomes visible;
        // onNewIntent does the same when the activity is relaunched with a new intent.
        setScan();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setScan();
    }

    /**
     * mScanService and viewfinderView are null-checked, but scan_view is not, so this relies on
     * initView having run in onCreate.
     */
    private void setScan() {
        if (mScanService != null) {
            mScanService.resumeScan();
        }
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
        scan_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scanning pauses in onStop rather than onPause, so it keeps running until the page is no
        // longer visible.
        pause();
    }

    private void pause() {
        scan_view.setVisibility(View.GONE);
        statusActivity = "onPause";
        // Disposing the pending timer stops a resumeScan from restarting the camera after the page
        // has stopped.
        if (resumeScanDisposable != null) {
            resumeScanDisposable.dispose();
        }
        if (mScanService != null) {
            mScanService.pauseScan();
        }
        if (viewfinderView != null) {
            // The torch is switched off along with the scan, so it does not stay lit while the
            // page is hidden.
            viewfinderView.closeFlashLight();
            viewfinderView.onpause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusActivity = "onDestroy";
        if (surfaceView != null) {
            // Unregistering first means no surfaceCreated can trigger a permission check or a scan
            // after quitScan.
            surfaceView.getHolder().removeCallback(this);
        }
        if (mScanService != null) {
            mScanService.quitScan();
        }
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (resumeScanDisposable != null) {
            resumeScanDisposable.dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the released player keeps playBeepSoundAndVibrate from starting a player
            // that has already been released.
            mediaPlayer = null;
        }
    }

    /**
     * Registers the surface callback and builds params before the service is fetched;
     * surfaceCreated is delivered later, once the view is laid out, so mScanService and params are
     * both set by then.
     */
    private void initView() {
        String tip = getIntent().getStringExtra("SCAN_TIPS");
        viewfinderView = (HPSViewfinderView) findViewById(R.id.viewfinder_view);
        scan_view = (FrameLayout) findViewById(R.id.scan_view);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        initScanView();
        initViewFinder(surfaceView.getHolder());
        mScanService = HPSServiceControl.getInstance().getService(HPSCameraScanService.class);
        // Each flash toggle from the viewfinder switches the camera torch and then redraws the
        // viewfinder to show the new state.
        viewfinderView.setOnFlashLightStateChangeListener(new HPSViewfinderView.onFlashLightStateChangeListener() {
            @Override
            public void openFlashLight(boolean isOpen) {
                //闪光灯开关
                mScanService.setTorch(isOpen);
                viewfinderView.reOnDraw();
            }
        });
        // The prompt comes from the "SCAN_TIPS" extra when it is not blank; otherwise a default
        // prompt is drawn.
        if (!StringUtil.isBlank(tip)) {
            viewfinderView.setTipText(tip);
            viewfinderView.reOnDraw();
        } else {
            viewfinderView.setTipText("请将二维码放置在识别框中");
            viewfinderView.reOnDraw();
        }
    }

    /**
     * Built once and reused by every startScan call, with the shared decode callback and the same
     * surface holder and view.
     */
    private void initViewFinder(SurfaceHolder holder) {
        params = new HPSScanParams.Builder().setContext(this).setSurfaceHolder(holder).setSupportLightSensor(true)
                .setSupportManualZoom(true).setSupportAutoZoom(true).setSurfaceView(surfaceView).setCallback(hpsDecodeCallback).build();
    }

    /**
     * The beep is disabled in silent or vibrate ringer mode, while vibration stays enabled
     * regardless of the ringer mode.
     */
    private void initScanView() {
        surfaceView.getHolder().addCallback(this);
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * The player is created only once, from the raw beep resource. If loading throws an
     * IOException, the player is set to null and every later beep is skipped, while vibration
     * still works.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is needed only until setDataSource has taken it, so it is closed
                // right after.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Called for both successful and failed decodes, so the user gets the same feedback either
     * way.
     */
    public void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Runs each time the preview surface is created, including on return to the foreground. Until
     * "允许" has been tapped once, the consent dialog is shown first; after that the permission
     * check runs directly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (SnSPUtils.getInstance().readPreferencesBoolean("isAllowCameraScanCodeDialog", true)) {
            CommonDialog.showDialog(getActivity(), "“小Biu智家”想访问您的相机", "允许“小Biu智家”访问相机，以便您使用“扫一扫”的二维码扫描功能", "", "不允许", "允许", new DialogInterface() {
                @Override
                public void invoke(Object... object) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... object) {
                    // The flag is cleared before the permission check, so the consent dialog is
                    // not shown again even if the system permission is then refused.
                    SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraScanCodeDialog", false);
                    checkCameraPermissionDialog();
                }
            });
        } else {
            checkCameraPermissionDialog();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * A one-button notice whose button does nothing beyond closing the dialog.
     */
    private void permissionRefusedDialog(String title,String content){
        CommonDialog.showDialog(getActivity(), title, content, "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... object) {

            }
        });
    }

    //返回授权成功的回调
    @Override
    public void permissinSucceed(int requestCode) {
        // A storage grant also clears the album dialog flag. A camera grant records
        // "isAllowCameraScanQRCode" as true and starts scanning with the params built in initView.
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:
                SnSPUtils.getInstance().savePreferencesBoolean("isScanCodeAlbumShow", false);
                gotoPhotoPickerActivity();
                break;
            case CAMERA_PERMISSION_CODE:
                SnSPUtils.getInstance().savePreferencesBoolean("isAllowCameraScanQRCode", true);
                mScanService.startScan(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionFailing(int requestCode) {

    }

    //返回询问获取权限被拒绝的回调
    @Override
    public void permissionRefused(int requestCode) {
        // A refusal only explains why the permission is needed, using the title and message
        // strings for the matching request code; nothing is started.
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_CODE:
                permissionRefusedDialog(mContext.getResources().getString(R.string.common_storage_title),mContext.getResources().getString(R.string.common_storage_message));
                break;
            case CAMERA_PERMISSION_CODE:
                permissionRefusedDialog(mContext.getResources().getString(R.string.common_camera_title), mContext.getResources().getString(R.string.common_camera_message));
                break;
            default:
                break;
        }
    }
}
