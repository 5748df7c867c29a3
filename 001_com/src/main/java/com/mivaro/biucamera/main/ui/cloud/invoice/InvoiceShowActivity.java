/*
 * Shows an invoice image fetched from a URL passed in the launch intent and lets the user save it
 * to external storage with a long press. onCreate reads the extras and initview builds the page.
 * checkConnection then either loads the image or shows the no-network view, and reRequest retries
 * it. A long press runs checkPermission, which asks for in-app consent once. requestPermission
 * then gets storage access, on API 30+ through a settings round trip that returns in
 * onActivityResult. downloadInvoice fetches the file off the main thread, and saveInvoice copies
 * it into /smarthome/invoice and reports back on the UI thread.
 */
package com.mivaro.biucamera.main.ui.cloud.invoice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示发票具体图片的页面
 */

public class InvoiceShowActivity extends BiuCameraBaseActivity {

    private static final String TAG = InvoiceShowActivity.class.getSimpleName();
    private ImageView ivInvoice;
    /**
     * Image URL from the intent; it is also the source of the saved file name, and stays null if
     * the activity was started without extras.
     */
    private String mInvoiceUrl;
    private ConstraintLayout mConstraintLayout;
    /**
     * When true, onDestroy posts an UpdateRecordList event.
     */
    private boolean mFromInvoiceAsk;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void actionStart(Activity context, String invoiceUrl, boolean fromInvoiceAsk) {
        Intent intent = new Intent(context, InvoiceShowActivity.class);
        intent.putExtra("invoiceUrl", invoiceUrl);
        intent.putExtra("fromInvoiceAsk", fromInvoiceAsk);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.biucamera_activity_invoice_show);
        Bundle extras = getIntent().getExtras();
        // Without extras, mInvoiceUrl stays null and mFromInvoiceAsk stays false, so nothing is
        // loaded or saved.
        if (null != extras) {
            mInvoiceUrl = extras.getString("invoiceUrl");
            mFromInvoiceAsk = extras.getBoolean("fromInvoiceAsk");
        }
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mFromInvoiceAsk){
            // Subscribers on the default bus receive an empty UpdateRecordList as a signal only.
            EventBus.getDefault().post(new UpdateRecordList());
        }
    }

    /**
     * 界面初始化
     */
    private void initview() {
        displayBackBtn(this);
        setSubPageTitle("发票详情");
        ivInvoice = (ImageView) findViewById(R.id.iv_invoice);
        mConstraintLayout = (ConstraintLayout) findViewById(R.id.biu_invoice_layout);
        // rootview must be set before initNoNetView, which receives it as the parent for the
        // no-network view.
        rootview = (RelativeLayout) findViewById(R.id.biu_rootView);
        initNoNetView(rootview, R.drawable.icon_empty_scan_error, "暂无网络，重新加载", "重新加载");
        // The same check runs again from reRequest when the user taps reload.
        checkConnection();
    }

    private void checkConnection() {
        if (UIHelper.isNetworkConnected(getActivity())) {
            hideNoNetView();
            // Disk caching is off and the size override is SIZE_ORIGINAL, so each display
            // refetches and decodes the full-resolution image in ARGB_8888. The placeholder and
            // the error image are the same drawable.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
                    .placeholder(R.drawable.invoice_default_image)
                    .error(R.drawable.invoice_default_image)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            ImageLoaderUtil.getInstance().displayImage(mContext, requestOptions, mInvoiceUrl, ivInvoice);
            // The save gesture is attached only when the network check passes.
            ivInvoice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(36);
                    checkPermission();
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        } else {
            showNoNetView();
        }
    }

    /**
     * Confirmation dialog: cancel just dismisses it, while OK dismisses it, shows a progress
     * dialog and starts the download.
     */
    private void showSaveInvoiceDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_save_invoice, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText("是否保存发票？");
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                displayProgressDialog("正在保存...");
                downloadInvoice();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void checkPermission() {
        // The preference defaults to false, so the first long press shows the in-app consent
        // dialog. Only the allow button stores true, which skips the dialog on later presses.
        boolean isAllowAlbum = ApplicationUtils.getInstance().readPreferencesBoolean("IS_ALLOW_ALBUM_SAVE_INVOICE", false);
        if (isAllowAlbum) {
            requestPermission();
        } else {
            CommonDialog.showDialog(mContext, getResources().getString(R.string.user_info_album_title),
                    "允许小 Biu 智家访问系统相册，以便于您可以保存图片", "", "不允许", "允许", new DialogInterface() {
                        @Override
                        public void invoke(Object... obj) {

                        }
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... obj) {
                            ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_ALBUM_SAVE_INVOICE", true);
                            requestPermission();
                        }
                    });
        }
    }

    /**
     * 申请文件读写权限
     */
    private void requestPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // On API 30+ with all-files access already granted, the download starts at once.
        if(Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()){
            downloadInvoice();
        }else if(Build.VERSION.SDK_INT >= 30){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        }else {
            // Below API 30, the runtime WRITE_EXTERNAL_STORAGE request emits true when granted and
            // false when denied.
            rxPermission.m(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                downloadInvoice();
                            } else {
                                displayToast("保存图片失败，请先打开文件存储权限");
                            }
                        }
                    });
        }
    }

    /**
     * Request code 101 links the settings screen launch to its result in onActivityResult.
     */
    private final int PERMISSION_REQUEST_CODE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; access is re-queried with isExternalStorageManager after
        // returning from settings.
        if(Build.VERSION.SDK_INT >= 30 && PERMISSION_REQUEST_CODE == requestCode){
            if(Environment.isExternalStorageManager()){
                downloadInvoice();
            }else {
                displayToast("保存图片失败，请先打开文件存储权限");
            }
        }
    }

    private void downloadInvoice() {
        // A blank or null URL returns without downloading or showing any message.
        if (StringUtil.isBlank(mInvoiceUrl)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // get() blocks until Glide has the file, so this must run off the main thread
                // (subscribeOn io). downloadOnly yields the downloaded source file, not a decoded
                // bitmap.
                File result = (File) Glide.with(mContext).load(mInvoiceUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        saveInvoice(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogX.e(TAG, Log.getStackTraceString(throwable));
                        notifySaveFailed();
                    }
                });
    }

    /**
     * Can be called from any thread: it hides the progress dialog and shows the failure toast on
     * the UI thread.
     */
    private void notifySaveFailed() {
        InvoiceShowActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                displayToast("保存图片失败");
            }
        });
    }

    /**
     * 保存图片到本地
     *
     * @param source 已下载的图片文件
     */
    private void saveInvoice(File source) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File file = Environment.getExternalStorageDirectory();
        // The folder is created under the external storage root when missing.
        File dirFile = new File(file, "/smarthome/invoice");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }//Create the folder that does not exist
        // The name is the text after the last slash, e.g. a URL ending in /files/inv123.jpg gives
        // inv123.jpg. A URL ending in a slash gives an empty name, so a millisecond timestamp plus
        // .jpg is used instead.
        String saveName = mInvoiceUrl.substring(mInvoiceUrl.lastIndexOf("/") + 1);
        if (StringUtil.isBlank(saveName)) {
            saveName = System.currentTimeMillis() + ".jpg";
        }
        final File saveFile = new File(dirFile, saveName);
        try {
            fis = new FileInputStream(source);
            // FileOutputStream truncates, so a file with the same name is overwritten.
            fos = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024];
            int len;
            // The file is copied in 1 KB chunks until read returns -1 at end of file.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            // The media scanner broadcast lets the gallery index the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile.getPath())));
            InvoiceShowActivity.this.sendBroadcast(intent);
            InvoiceShowActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    displayToast("图片已保存至「系统相册片」");
                }
            });
        } catch (FileNotFoundException e) {
            LogX.e(TAG, Log.getStackTraceString(e));
            notifySaveFailed();
        } catch (IOException e) {
            LogX.e(TAG, Log.getStackTraceString(e));
            notifySaveFailed();
        } finally {
            // Both streams are closed here whether the copy succeeded or not.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogX.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void reRequest() {
        super.reRequest();
        checkConnection();
    }

    @Override
    public void showNoNetView() {
        // The invoice content is hidden while the no-network view is shown; hideNoNetView brings
        // it back.
        mConstraintLayout.setVisibility(View.GONE);
        super.showNoNetView();
    }

    @Override
    public void hideNoNetView() {
        mConstraintLayout.setVisibility(View.VISIBLE);
        super.hideNoNetView();
    }
}
