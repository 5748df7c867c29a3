/*
 * Downloads the PDF whose URL and file name were left in the PdfDownloadManager singleton and
 * shows it in a WebView. onCreate builds the progress dialog and the views before starting the
 * download, because the handler's branches use both. Progress arrives as messages on mHandler,
 * which updates a dialog the user cannot close. On success, mHandler points a bundled asset page
 * at the saved file; on failure, it offers a retry that runs the same download again. Links
 * followed inside the WebView are filtered by isAllowedNavigation.
 */
package com.mivaro.smarthome.ui.deviceinstr.pdfviewpager;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.ui.deviceinstr.manager.PdfDownloadManager;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import java.io.File;

/**
 * pdf 显示： Android预览pdf文件核心Webview加载pdf功能.
 *
 */

public class PdfDatabaseActivity extends MyBaseActivity {

    /**
     * Target folder for every downloaded manual: the full path is this prefix plus the stored file
     * name, e.g. "M1_A.pdf".
     */
    public static final String PDF_DOWNLOAD_DIR = AppConstants.PATH + "SmartHome"
            + File.separator + "Device_Specifications" + File.separator;

    private ImageView iv_back;
    private WebView mWebView;
    private ProgressBar pb_bar;
    private String mUrl = "http://storage.vendor.example/docs/manual.pdf";
    /**
     * Replaced by the saved file's file: URL when a download finishes; if that conversion throws,
     * the previous value is what the viewer page receives.
     */
    private String mLocalUrl = "http://storage.vendor.example/docs/manual.pdf";

    private Dialog mDialog;
    public TextView progress;
    public TextView percentTextView;
    public ProgressBar mProgressBar;
    public int intMax = 0;
    public int intPr = 0;
    /**
     * Set by pdfDownload before the download starts and read by the handler's success branch, so
     * it names the same file the download was given.
     */
    private String pdfPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_database);
        initProgressDialog();
        initView();
        pdfDownload();
    }

    private void showDownloadFailDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext, R.style.versionDialog, null, "下载说明书失败，是否重试");
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        if (!commonDialog.isShowing()) {
            commonDialog.show();
            commonDialog.mDialogOk.setText("重试");
            // Retry closes this prompt and reruns pdfDownload, which reads the singleton again and
            // reopens the progress dialog.
            commonDialog.mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TipToast.tip("重新下载中");
                    commonDialog.dismiss();
                    pdfDownload();
                }
            });
            commonDialog.mDialogCancel.setText("取消");
            commonDialog.mDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                }
            });

        }
    }

    public void pdfDownload() {

        String pdfFileName = PdfDownloadManager.getInstance().getPdfFileName();
        String pdfUrl = PdfDownloadManager.getInstance().getPdfUrl();
        // A blank name or URL ends here silently: no dialog opens and no download is attempted.
        if (StringUtil.isBlank(pdfFileName)) {
            return;
        }

        if (StringUtil.isBlank(pdfUrl)) {
            return;
        }
        showProgress();
        LogX.e(this, pdfFileName);
        LogX.e(this, PDF_DOWNLOAD_DIR + pdfFileName);
        LogX.e(this, pdfUrl);

        pdfPath = PDF_DOWNLOAD_DIR + pdfFileName;
        // Progress, completion and failure come back as messages to mHandler, which was created on
        // the main thread and so runs its branches there.
        DownloadUtils.downloadIfNotExit(pdfUrl, pdfPath, mHandler);
    }


    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // One branch sets a new maximum and resets progress to zero, one updates both values,
            // one opens the saved file, and one reports failure; any other code is ignored.
            switch (msg.what) {
                case 911:
                    mProgressBar.setMax(msg.arg1);
                    intMax = msg.arg1;
                    intPr = 0;
                    setProgressTextView(intMax, intPr);
                    break;
                case 912:
                    mProgressBar.setMax(msg.arg1);
                    mProgressBar.setProgress(msg.arg2);
                    intMax = msg.arg1;
                    intPr = msg.arg2;
                    setProgressTextView(intMax, intPr);
                    break;
                case 913:
                    File file = new File(pdfPath);
                    try {
                        mLocalUrl = file.toURI().toURL().toString();
                    } catch (Exception e) {
                        LogX.e(e.toString());
                    }
                    dismissProgress();
                    pb_bar.setVisibility(View.VISIBLE);
                    String url = "file:///android_asset/show_pdf.html?" + mLocalUrl;
                    mWebView.loadUrl(url);
                    break;
                case 914:
                    // 单个下载失败
                    mProgressBar.setProgress(msg.arg1);
                    // The progress dialog closes before the retry prompt opens, so the two never
                    // stack.
                    dismissProgress();
                    showDownloadFailDialog();
                    break;
            }
        }
    };

    /**
     * 设置进度Text
     *
     * @param max        最大值
     * @param progressNo 进度
     */
    public void setProgressTextView(int max, int progressNo) {
        // Shows received over total with a kb suffix, e.g. 512 and 2048 give "512kb/2048kb"; the
        // percent line then reads 512*100/2048 = 25%, by integer division.
        String progressStr = String.valueOf(progressNo + "kb" + "/" + max + "kb");
        progress.setText(progressStr);
        // A total of zero or less skips the percentage, avoiding division by zero and leaving the
        // previous percent text in place.
        if (max > 0) {
            int m = (progressNo * 100) / max;
            String mStr = String.valueOf(m) + "%";
            percentTextView.setText(mStr);
        }
    }

    public void initProgressDialog() {
        mDialog = new Dialog(mContext, com.mivaro.smarthome.commonlib.R.style.selector_dialog);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_pdf_download, null);
        mProgressBar = mView.findViewById(com.mivaro.smarthome.commonlib.R.id.download_progressBar);
        percentTextView = mView.findViewById(com.mivaro.smarthome.commonlib.R.id.download_percent);
        progress = mView.findViewById(com.mivaro.smarthome.commonlib.R.id.progress_tv);

        mDialog.setContentView(mView);
        // The user cannot close this dialog; only the handler's success and failure branches
        // dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    public void showProgress() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 关闭加载progressDialog
     */
    public void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        pb_bar = findViewById(R.id.pb_bar);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mWebView = (WebView) findViewById(R.id.JSViewPager);

        // This client hides the spinner when a page finishes and keeps every link inside this
        // WebView, dropping any link that isAllowedNavigation rejects.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_bar.setVisibility(View.INVISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                if (!isAllowedNavigation(url)) {
                    return true;
                }
                // Returning true after loadUrl loads the allowed link in this same view instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript and file-URL access serve the asset page, itself loaded from a file: URL and
        // handed the downloaded file's file: URL. Universal access stays off, so file pages cannot
        // make requests to other origins.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(true);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setSupportZoom(true);//是否可以缩放，默认true
        mWebSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        mWebSettings.setDisplayZoomControls(false);//是否显示缩放按钮，默认true
        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式, 设置页面宽度跟随页面宽度调整

    }

    private static boolean isAllowedNavigation(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if ("file".equals(scheme)) {
            String path = uri.getPath();
            return path != null && path.startsWith("/android_asset/") && !path.contains("..");
        }
        return "http".equals(scheme) || "https".equals(scheme);
    }
}
