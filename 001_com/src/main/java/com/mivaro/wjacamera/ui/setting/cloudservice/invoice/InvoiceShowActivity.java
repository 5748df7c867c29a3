/*
 * Shows an invoice image fetched from the URL in the launching intent, and lets the user save it
 * to external storage by long-pressing it. onCreate reads the extras and calls initview, which
 * calls checkNet. checkNet either loads the image and arms the long-press handler, or shows the
 * no-network view, which reRequest retries. A long press runs checkPermission, then
 * requestPermission, then downloadInvoice, whose background download hands the file to saveInvoice
 * to copy; on API 30+ the permission step may go through onActivityResult instead. mInvoiceUrl is
 * shared by loading, downloading and file naming.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice.invoice;

import android.Manifest;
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
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 发票详情
 */
public class InvoiceShowActivity extends RootActivity {

    private static final String TAG = InvoiceShowActivity.class.getSimpleName();
    private String mInvoiceUrl;
    private boolean mFromInvoiceAsk;
    private ImageView ivInvoice;
    private ConstraintLayout conInvoice;

    /**
     * The extra keys "invoiceUrl" and "fromInvoiceAsk" must match the keys onCreate reads back.
     */
    public static void actionStart(Activity activity, String invoiceUrl, boolean fromInvoiceAsk) {
        Intent intent = new Intent(activity, InvoiceShowActivity.class);
        intent.putExtra("invoiceUrl", invoiceUrl);
        intent.putExtra("fromInvoiceAsk", fromInvoiceAsk);
        activity.startActivity(intent);
    }

    private void checkNet() {
        if (UIHelper.isNetworkConnected(getActivity())) {
            hideNoNetView();
            // Disk caching is off, so each load fetches from the network again. The placeholder
            // and error image are the same default drawable, and SIZE_ORIGINAL keeps the image at
            // full resolution rather than scaling it to the view.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
                    .placeholder(R.drawable.invoice_default_image)
                    .error(R.drawable.invoice_default_image)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            ImageLoaderUtil.getInstance().displayImage(mContext, requestOptions, mInvoiceUrl, ivInvoice);

            // The long-press handler is only attached when the network check passes, so an offline
            // start gets no save gesture until reRequest runs checkNet again successfully.
            ivInvoice.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    // A 36 ms vibration gives feedback that the long press registered.
                    vibrator.vibrate(36);
                    checkPermission();
                    return true;
                }
            });
        } else {
            showNoNetView();
        }
    }

    private void checkPermission() {
        // The consent flag is stored in preferences only when the user taps allow, so the
        // explanation dialog keeps appearing on each long press until it is accepted once.
        boolean isAllow = ApplicationUtils.getInstance().readPreferencesBoolean("IS_ALLOW_ALBUM_SAVE_INVOICE", false);
        if (isAllow) {
            requestPermission();
        } else {
            CommonDialog.showDialog(mContext, getResources().getString(R.string.user_info_album_title),
                    "允许小 Biu 智家访问系统相册，以便于您可以保存图片", "", "不允许", "允许", new DialogInterface() {
                        // Declining does nothing: no flag is stored and no permission is
                        // requested.
                        @Override
                        public void invoke(Object... objects) {
                        }
                    }, new DialogInterface() {
                        @Override
                        public void invoke(Object... objects) {
                            // 同意访问相册
                            ApplicationUtils.getInstance().savePreferencesBoolean("IS_ALLOW_ALBUM_SAVE_INVOICE", true);
                            requestPermission();
                        }
                    });
        }
    }

    private void downloadInvoice() {
        // A blank URL has nothing to download, so the save flow ends silently here.
        if (StringUtil.isBlank(mInvoiceUrl)) {
            return;
        }
        // Glide's get() blocks until the file is on disk, so this work must not run on the main
        // thread. A failure is logged and the user is told.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // downloadOnly(...).get() waits for Glide to write the image to its cache and
                // emits that file, not a decoded bitmap.
                emitter.onNext(Glide.with(mContext).load(mInvoiceUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {

                    @Override
                    public void accept(File bitmapFile) {
                        saveInvoice(bitmapFile);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogX.e(TAG, Log.getStackTraceString(throwable));
                        notifySaveFailed();
                    }
                });
    }

    private void notifySaveFailed() {
        // Called from background threads, so hiding the progress dialog and toasting are posted to
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                displayToast("保存图片失败");
            }
        });
    }

    private void initview() {
        displayBackBtn(this);
        setSubPageTitle("发票详情");
        ivInvoice = (ImageView) findViewById(R.id.iv_invoice);
        rootview = (RelativeLayout) findViewById(R.id.wja_invoice_root_view);
        conInvoice = (ConstraintLayout) findViewById(R.id.invoice_conLayout);
        // initNoNetView needs the root view, so it must run after findViewById has assigned it.
        initNoNetView(rootview, R.drawable.icon_empty_scan_error,
                "暂无网络，重新加载", "重新加载");
        // checkNet runs last because it uses ivInvoice and conInvoice, which are only set above.
        checkNet();
    }

    /**
     * 请求存储空间读写权限
     */
    private void requestPermission() {

        // From API 30, unless all-files access is already granted, the user is sent to the
        // all-files-access settings screen instead. The
        // outcome arrives in onActivityResult under PERMISSION_CODE. Access already granted saves
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            downloadInvoice();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // android 11 api 30 及以上
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            // The user's choice comes back in onActivityResult under PERMISSION_CODE, which
            // re-checks access before downloading.
            startActivityForResult(intent, PERMISSION_CODE);
            return;
        }
        // Below API 30 the runtime WRITE_EXTERNAL_STORAGE permission is requested; granted starts
        // the download, denied shows a toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.m(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            downloadInvoice();
                        } else {
                            displayToast("保存图片失败，请先打开文件存储权限");
                        }
                    }
                });
    }

    /**
     * 保存发票
     *
     * @param resource 已下载的发票图片文件
     */
    private void saveInvoice(File resource) {
        // Images go to smarthome/invoice under the external storage root. The result of mkdirs is
        // not checked, so a directory that cannot be created shows up as an exception when the
        // output stream opens, handled by the catch below.
        File filePath = Environment.getExternalStorageDirectory();
        File baseFile = new File(filePath, "/smarthome/invoice");
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        if (StringUtil.isBlank(mInvoiceUrl)) {
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filename = "";
        try {
            filename = mInvoiceUrl.substring(mInvoiceUrl.lastIndexOf("/") + 1);
        } catch (Exception e) {
            // 取不到文件名时使用时间戳命名
        }

        if (StringUtil.isBlank(filename)) {
            filename = System.currentTimeMillis() + ".jpg";
        }
        // An existing file with the same name is overwritten, since FileOutputStream truncates it.
        File file = new File(baseFile, filename);
        try {
            inputStream = new FileInputStream(resource);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read reports end of stream.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // The media-scanner broadcast makes the new file show up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file
                    .getPath()))));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    displayToast("图片已保存至「系统相册片」");
                }
            });
        } catch (Exception e) {
            LogX.e(TAG, Log.getStackTraceString(e));
            notifySaveFailed();
        } finally {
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

    /**
     * 是否保存发票
     */
    private void showSaveInvoiceDialog() {
        // Ok dismisses the dialog, shows a progress dialog and starts the download. The progress
        // dialog is later hidden by saveInvoice on success or by notifySaveFailed on failure.
        Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_save_invoice, null);

        TextView tvDetele = (TextView) view.findViewById(R.id.tv_msg);
        tvDetele.setGravity(Gravity.CENTER);
        tvDetele.setText("是否保存发票？");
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


    @Override
    public void reRequest() {
        // Retrying from the no-network view runs the full load again, including attaching the
        // long-press handler.
        checkNet();
        super.reRequest();
    }

    @Override
    public void hideNoNetView() {
        // The invoice layout is shown exactly when the no-network view is hidden, and hidden when
        // that view is shown.
        conInvoice.setVisibility(View.VISIBLE);
        super.hideNoNetView();
    }

    @Override
    public void showNoNetView() {
        conInvoice.setVisibility(View.GONE);
        super.showNoNetView();
    }

    //请求码
    private final int PERMISSION_CODE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only API 30+ sends the user to settings, so results on older versions are ignored here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 版本号为30及以上
            if (requestCode == PERMISSION_CODE) {
                // 判断是否有权限
                if (Environment.isExternalStorageManager()) {
                    downloadInvoice();
                } else {
                    displayToast("保存图片失败，请先打开文件存储权限");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_invoice_show);
        // Without extras, mInvoiceUrl stays null. Loading then shows the default image, and
        // downloadInvoice and saveInvoice return early.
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
        // The event is posted only when the screen was opened with fromInvoiceAsk set, so default
        // EventBus subscribers hear about closes from that path only.
        if (mFromInvoiceAsk) {
            EventBus.getDefault().post(new UpdateRecordList());
        }
    }
}
