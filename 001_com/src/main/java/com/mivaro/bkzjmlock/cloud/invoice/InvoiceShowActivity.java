/*
 * Shows an invoice image fetched from a URL passed in the start intent and lets the user save a
 * copy to shared storage by long-pressing it. onCreate reads the extras, then initview and
 * checkConnection load the image or show the no-network view, and reRequest repeats that check. A
 * long press runs checkPermission, then requestPermission, then downloadInvoice, which fetches the
 * file with Glide on an IO thread and hands it to saveInvoice to copy under /smarthome/invoice.
 * mInvoiceUrl is shared by the image load, the download and the naming of the saved file. When the
 * screen was opened with fromInvoiceAsk set, onDestroy posts an UpdateRecordList event.
 */
package com.mivaro.bkzjmlock.cloud.invoice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaro.bkzjmlock.R;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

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
 * 显示发票详情
 */
public class InvoiceShowActivity extends MyBaseActivity {

    private static final String TAG = InvoiceShowActivity.class.getSimpleName();
    /**
     * Assigned only from the start intent's extras in onCreate, so it stays null when the activity
     * is started without extras.
     */
    private String mInvoiceUrl;
    /**
     * Defaults to false when the extra is absent, and then no refresh event is posted on destroy.
     */
    private boolean mFromInvoiceAsk;

    private ImageView ivInvoice;
    /**
     * Hidden while the no-network view is showing and made visible again when that view is hidden.
     */
    private ConstraintLayout mConstraintLayout;

    /**
     * Matched in onActivityResult to recognise the return from the all-files access settings page.
     */
    private final int PERMISSION_REQUEST_CODE = 101;

    /**
     * The extra keys written here must match the ones onCreate reads, or the URL and flag come
     * back null and false.
     */
    public static void actionStart(Activity activity, String invoiceUrl, boolean fromInvoiceAsk) {

        Intent intent = new Intent(activity, InvoiceShowActivity.class);
        intent.putExtra("invoiceUrl", invoiceUrl);
        intent.putExtra("fromInvoiceAsk", fromInvoiceAsk);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.biucloud_activity_invoice_show);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            mInvoiceUrl = bundle.getString("invoiceUrl");
            mFromInvoiceAsk = bundle.getBoolean("fromInvoiceAsk");
        }
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posting here rather than after a save means the listener hears about it once, when the
        // user leaves this screen, whether or not anything was saved.
        if (mFromInvoiceAsk) {
            EventBus.getDefault().post(new UpdateRecordList());
        }
    }

    @Override
    public void reRequest() {
        super.reRequest();
        checkConnection();
    }

    private void checkConnection() {
        if (UIHelper.isNetworkConnected(getActivity())) {
            hideNoNetView();
            // Disk caching is off, so the image is fetched again on each load, and SIZE_ORIGINAL
            // decodes it at its full pixel size rather than scaling it to the view.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
                    .placeholder(R.drawable.invoice_default_image)
                    .error(R.drawable.invoice_default_image)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            ImageLoaderUtil.getInstance().displayImage(mContext, options, mInvoiceUrl, ivInvoice);
            // The listener is attached only when the network check passes; returning true consumes
            // the long press so no click follows it.
            ivInvoice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    // Vibrates for 36 milliseconds as feedback before the permission flow starts.
                    vib.vibrate(36);
                    checkPermission();
                    return true;
                }
            });
        } else {
            showNoNetView();
        }
    }

    private void checkPermission() {
        // The flag is stored only when the user taps the second button, so after one acceptance
        // the explanation dialog is skipped; tapping the first button does nothing, and the dialog
        // returns on the next long press.
        if ((boolean) ApplicationUtils.getInstance().readPreferencesBoolean("IS_ALLOW_ALBUM_SAVE_INVOICE", false)) {
            requestPermission();
        } else {
            CommonDialog.showDialog(mContext, getResources().getString(R.string.user_info_album_title)
                    , "允许小 Biu 智家访问系统相册，以便于您可以保存图片", ""
                    , "不允许", "允许", new DialogInterface() {
                        @Override
                        public void invoke(Object... params) {}
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... params) {
                            ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_ALBUM_SAVE_INVOICE", true);
                            requestPermission();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Android 11 and later start the settings page with this request code, so older
        // versions never take this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (PERMISSION_REQUEST_CODE == requestCode) {
                // The settings page returns no grant result of its own, so the access state is
                // read again here.
                if (Environment.isExternalStorageManager()) {
                    downloadInvoice();
                } else {
                    displayToast("保存图片失败，请先打开文件存储权限");
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // From Android 11 on, unless all-files access is already granted, the user is sent to the
        // system all-files access page instead of a runtime prompt. The answer comes back through
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            downloadInvoice();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } else {
            // Below Android 11 the runtime WRITE_EXTERNAL_STORAGE path is used, and the Boolean
            // delivered to the subscriber decides between downloading and a failure toast.
            rxPermissions.m(Manifest.permission.WRITE_EXTERNAL_STORAGE)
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

    @SuppressLint("CheckResult")
    private void downloadInvoice() {
        // With no URL there is nothing to fetch, so the method returns without a toast.
        if (StringUtil.isBlank(mInvoiceUrl)) {
            return;
        }
        io.reactivex.Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // The get() call blocks until the download finishes, which is why this work is
                // subscribed on the IO scheduler; the emitted File is Glide's local copy, not the
                // final destination.
                File file = Glide.with(mContext)
                        .load(mInvoiceUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                emitter.onNext(file);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // observeOn(newThread) keeps the blocking file copy off the main thread,
                        // which is why saveInvoice posts its UI updates with runOnUiThread.
                        saveInvoice(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed download is only logged; the user gets no toast in this case.
                        LogX.e(TAG, Log.getStackTraceString(throwable));
                    }
                });
    }

    private void saveInvoice(File file) {
        File photoDir = Environment.getExternalStorageDirectory();
        // mkdirs creates any missing parent folders in one call.
        File destFile = new File(photoDir, "/smarthome/invoice");
        //如果已经存在则不创建
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // The name is the text after the last slash, so "a/b/c.png" gives "c.png"; a URL ending in
        // "/" gives an empty name, and one with no slash gives the whole string because
        // lastIndexOf returns -1 and adding 1 gives 0.
        String fileName = mInvoiceUrl.substring(mInvoiceUrl.lastIndexOf("/") + 1);
        if (StringUtil.isBlank(fileName)) {
            //如果获取不到名字则给定一个
            fileName = System.currentTimeMillis() + ".jpg";
        }
        // An existing file with the same name is overwritten by the output stream.
        destFile = new File(destFile, fileName);
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new FileOutputStream(destFile);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop copies in chunks of up to 1024 bytes
            // until then.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destFile.getPath()))));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    displayToast("图片已保存至「系统相册片」");
                }
            });
        } catch (FileNotFoundException e) {
            LogX.e(TAG, Log.getStackTraceString(e));
            showSaveFailed();
        } catch (IOException e) {
            LogX.e(TAG, Log.getStackTraceString(e));
            showSaveFailed();
        } finally {
            // Closes whichever streams were opened; a failure here is only logged and does not
            // change the toast already queued.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogX.e(TAG, Log.getStackTraceString(e));
            }

        }
    }

    private void showSaveFailed() {
        // Callers run on the background save thread, so the dialog and toast must be posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                displayToast("保存图片失败");
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initview() {
        displayBackBtn(this);
        setSubPageTitle("发票详情");
        ivInvoice = findViewById(R.id.iv_invoice);
        mConstraintLayout = findViewById(R.id.biu_invoice_layout);
        // rootview is assigned before initNoNetView receives it, so the no-network view has a
        // container to attach to.
        rootview = findViewById(R.id.biu_rootView);
        initNoNetView(rootview, R.drawable.icon_empty_scan_error, "暂无网络，重新加载", "重新加载");
        // The first image load happens during onCreate, so an offline start shows the no-network
        // view at once.
        checkConnection();
    }

    @Override
    public void showNoNetView() {
        // The invoice content is hidden before the base class shows its no-network view, so the
        // two are not visible together.
        mConstraintLayout.setVisibility(View.GONE);
        super.showNoNetView();
    }

    @Override
    public void hideNoNetView() {
        mConstraintLayout.setVisibility(View.VISIBLE);
        super.hideNoNetView();
    }

    private void showSaveInvoiceDialog() {
        Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_save_invoice, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText("是否保存发票？");
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed by saveInvoice or showSaveFailed once
                // the copy ends.
                dialog.dismiss();
                displayProgressDialog("正在保存...");
                downloadInvoice();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

}
