/*
 * Asks a cloud service for a controller package for this device, lets the user download its zip,
 * unpacks it into app-specific external storage, and reports a status back. onCreate wires the two
 * buttons and immediately sends the controller query. The reply to that query, handled by
 * ResponseHandler, stores mZipUrl, which the download button depends on. A finished download
 * starts UnzipAsyncTask and sets mFlag to 0, and a later report sends that value instead of the
 * initial -1. One ProgressDialog is shared by the download and unzip steps and is dismissed at the
 * end of each path.
 */
package com.mivaro.smarthome.ui.devicecontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.ControlFile;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOperateActivity extends Activity {
    private static final String LOG_TAG = DeviceInfoActivity.class.getSimpleName();
    private TextView mContent;
    private Button mReport;
    private Button mDownload;
    private ProgressDialog mProgress;

    /**
     * Sent as the report's flag parameter: -1 until a download succeeds, then 0.
     */
    private int mFlag = -1;
    /**
     * Download address taken from the controller query reply. It stays null until a reply with ret
     * equal to "0" arrives.
     */
    private String mZipUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
        mContent = (TextView) findViewById(R.id.tv_device_info);
        mReport = (Button) findViewById(R.id.report_btn);
        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                reportControVersionHttp();
            }
        });

        mDownload = (Button) findViewById(R.id.download_btn);
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setProgressMsg("正在下载...");
                showProgress();
                // The download only proceeds after the startup query has set mZipUrl; otherwise
                // the dialog that was just shown is closed and a failure toast appears.
                if(!StringUtils.isEmpty(mZipUrl)) {
                    downloadControlFile(mZipUrl);
                } else {
                    hideProgress();
                    showToast("下载失败");
                }
            }
        });
        // The dialog has to exist before any click or callback shows it or changes its text.
        initProgressDialog();
        requestControFileHttp();

    }

    private void initProgressDialog() {
        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setMessage("处理中...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
    }
    private void setProgressMsg(String msg) {
        mProgress.setMessage(msg);
    }

    private void showProgress(){
        mProgress.show();
    }
    private void hideProgress(){
        mProgress.dismiss();
    }
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the report with fixed mcId and versionId values, the push device id, and mFlag as
     * text. Request code 1004 routes the reply to dealWithReportResult.
     */
    public void reportControVersionHttp(){
        RequestParams requestParams = new RequestParams();
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "reportControllerVersion";
        String mcId = "32ES2FA6LK";
        String deviceId = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
        String versionId = "1";
        String flag = ""+mFlag;

        requestParams.put("mcId", mcId);
        requestParams.put("deviceId", deviceId);
        requestParams.put("versionId", versionId);
        requestParams.put("flag", flag);

        LogX.d(LOG_TAG, "*** DeviceOperateActivity requestControFiletHttp **** url==="
                + url + "; mcId====" + mcId + "; deviceId====" + deviceId);
        HttpUtil.get(url, requestParams, new ResponseHandler(1004));
    }
    /**
     * Queries the controller for a fixed model id and this device. Request code 1003 routes the
     * reply to dealWithControlFileResult, which sets mZipUrl.
     */
    public void requestControFileHttp(){
        RequestParams requestParams = new RequestParams();
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "getController";
        String mcTypId = "1";
        String deviceId = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());

        requestParams.put("modelId", mcTypId);
        requestParams.put("deviceId", deviceId);

        LogX.d(LOG_TAG, "*** DeviceOperateActivity requestControFiletHttp **** url==="
                + url + "; mcTypId====" + mcTypId + "; deviceId====" + deviceId);
        HttpUtil.get(url, requestParams, new ResponseHandler(1003));
    }

    public void downloadControlFile(String downloadUrl) {

        //指定文件下载后保存的路径名称
        final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        // This directory is where the archive is unpacked; mkdirs covers the case where it does
        // not exist yet.
        final File doc = new File(getExternalFilesDir("cvp_path").getAbsolutePath());
        if(!doc.exists() && !doc.isDirectory()) {
            try {
                doc.mkdirs();
            } catch (Exception e) {
            }
        }
        // getExternalFilesDir creates the named path as a directory, so cvp.zip can exist as a
        // folder. It is deleted here and created again as an empty file for the handler to write
        // into.
        File path = getExternalFilesDir("cvp_path" + File.separator + "cvp.zip");
        if(path.exists() && path.isDirectory()) {
            try {
                path.delete();
            } catch(Exception e) {}
        }
        try {
            path.createNewFile();
        } catch(IOException ioe){
            ioe.printStackTrace();
        }
        LogX.d(LOG_TAG, "*** downloadControlFile result **** path===" + path.getAbsolutePath());
        // The response callbacks touch the dialog and toasts directly, so they rely on being
        // delivered on the main thread that started the request.
        asyncHttpClient.get(downloadUrl, new FileAsyncHttpResponseHandler(path) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                hideProgress();
                showToast("下载失败");
            }

            @Override
            public void onSuccess(int arg0, Header[] headers, File response) {
                // response就是下载到的内容
                LogX.d(LOG_TAG,"*** downloadControlFile onSuccess **** statusCode===" + arg0 + "; headers===="
                        + headers.toString() + "; file_path====" + response.getAbsolutePath());

                // For an existing file, the archive is unpacked into the cvp_path directory. The
                // dialog stays open and is closed later by the unzip task.
                if (null == response || !response.exists()) {
                    showToast("下载失败");
                } else {
                    showToast("下载完成");
                    //下载好文件后，解压到目标目录
                    final UnzipAsyncTask unzipTask = new UnzipAsyncTask();
                    unzipTask.execute(new String[]{response.getAbsolutePath(), doc.getAbsolutePath()});
                    // mFlag is set as soon as the task starts, not when extraction ends, so a
                    // report sent during unzipping already carries 0.
                    mFlag = 0;
                }
            }
        });
    }

    //解压任务
    class UnzipAsyncTask extends AsyncTask<String, Void, Integer> {
        /**
         * Kept so onPostExecute can delete the archive after extraction, whether or not it
         * succeeded.
         */
        private File mZipFile;

        /**
         * Runs off the main thread. params holds the zip path first, then the target directory.
         * Returns 1 on success and -1 after a ZipException or IOException.
         */
        @Override
        protected Integer doInBackground(String... params) {
            String zipFile = params[0];
            String targetPath = params[1];
            try {
                mZipFile = new File(zipFile);
                FileHelper.unzipFile(mZipFile, targetPath);
                return 1;
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before extraction and changes the text of the dialog that is
            // still open.
            setProgressMsg("正在解压...");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only 1 counts as success; doInBackground returns either 1 or -1, so the unboxing
            // never sees null.
            if(result == 1) {
                showToast("解压成功");
            } else {
                showToast("解压失败");
            }
            // The archive is removed after either outcome, and then the dialog opened by the
            // download click is closed.
            if(mZipFile != null && mZipFile.exists()) {
                try {
                    mZipFile.delete();
                } catch(Exception e){}
            }
            hideProgress();
        }
    }


    /**
     * Text response handler tagged with a request code. onSuccess uses that code to pick a parser,
     * so each request method has to pass the code that matches its reply format.
     */
    class ResponseHandler extends TextHttpResponseHandler {
        private int requestType = -1;

        public ResponseHandler(int requestType){
            this.requestType = requestType;
        }

        /**
         * Failures are only logged: the screen text and mZipUrl keep their current values, and no
         * dialog is touched.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String rootString, Throwable throwable) {
            HttpUtil.debugStatusCode(LOG_TAG, statusCode);
            HttpUtil.debugHeaders(LOG_TAG, headers);
            HttpUtil.debugThrowable(LOG_TAG, throwable);
            if (rootString != null) {
                HttpUtil.debugResponse(LOG_TAG, "Received response is " + rootString.length() + " bytes");
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            LogX.d(LOG_TAG, "*** DeviceOperateActivity result **** requestType==="+requestType+"; statusCode===" + statusCode + "; headers===="
                    + headers.toString() + "; content====" + content);
            HttpUtil.debugStatusCode(LOG_TAG, statusCode);
            // The code set in the constructor selects the parser. Any code without a branch leaves
            // the reply unused.
            if(requestType == 1003){
                dealWithControlFileResult(statusCode, headers, content);
            } else if(requestType == 1002){
                dealWithCmdResult(statusCode, headers, content);
            } else if(requestType == 1004){
                dealWithReportResult(statusCode, headers, content);
            }
        }
        private void dealWithReportResult(int statusCode, Header[] headers, String content) {
            // The report reply is shown as raw text, and only when the status is 200.
            if (statusCode == 200) {
                HttpUtil.debugContent(LOG_TAG, content);
                try {
                    mContent.setText(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        private void dealWithControlFileResult(int statusCode, Header[] headers, String content) {
            if (statusCode == 200) {
                HttpUtil.debugContent(LOG_TAG, content);
                try {
                    JSONObject json = new JSONObject(content);
                    // Only a reply whose ret is "0" updates mZipUrl, but any reply that has a ret
                    // field is shown on screen. A reply without ret, or text that is not JSON,
                    // leaves the screen unchanged.
                    if (json.has("ret")) {
                        String ret = json.getString("ret");
                        if ("0".equals(ret)) {
                            // ControlFile reads the download address from the same parsed JSON
                            // object.
                            ControlFile cf = new ControlFile(json);
                            mZipUrl = cf.getDownloadUrl();
                            LogX.d(LOG_TAG, "mZipUrl===" + mZipUrl);
                            if (json.has("msg")) {
                                json.getString("msg");
                            }
                        }
                        mContent.setText(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Shows any 200 reply that parses as JSON and has a ret field, whatever the value of ret.
         */
        private void dealWithCmdResult(int statusCode, Header[] headers, String content) {
            if (statusCode == 200) {
                HttpUtil.debugContent(LOG_TAG, content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("ret")) {
                        String ret = json.getString("ret");
                        if ("0".equals(ret)) {
                        }
                        if (json.has("msg")) {
                            json.getString("msg");
                        }
                        mContent.setText(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
