/*
 * Keeps one React Native bundle with a fixed id current on disk. After init sets the context,
 * getVersionAndDownUrl may start a download through DownloadUtils. Its completed callback calls
 * unZipFile, which unpacks the zip, stores the version and url through PanelConstant, and then
 * loads React Native. Failures are only logged.
 */
package com.mivaro.smarthome.arouterservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.mivaro.smarthome.modulelibrary.service.IRNCoreBundleService;
import com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils;
import com.mivaro.smarthome.rnlib.bean.PanelConstant;
import com.mivaro.smarthome.rnlib.utils.CheckUtil;
import com.mivaro.smarthome.rnlib.utils.DownloadUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;

@Route(path = "/reactnativeService/CoreBundleService")
public class RNCoreBundleService implements IRNCoreBundleService {
    private Context mContext;
    private String TAG = RNCoreBundleService.class.getSimpleName();

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void getVersionAndDownUrl(String versionNum, String url) {
        // A null or empty version ends the call with no download and no stored change.
        if (TextUtils.isEmpty(versionNum)) {
            return;
        }
        String localVersion = PanelConstant.getString(mContext, "0000999900010000:version_num");//读取本地存储的version
        // On the first call, the version and url are stored before the download starts, so they
        // stay stored even if it fails. Later calls then take the path check below.
        if (TextUtils.isEmpty(localVersion)) {//第一次
            PanelConstant.saveString(mContext, "0000999900010000:version_num", versionNum);
            PanelConstant.saveString(mContext, "0000999900010000:url", url);
            downloadBundle(versionNum, url);
        } else {
            // Later calls never compare localVersion with versionNum. They skip the download only
            // when CheckUtil.checkRemote accepts the directory for the requested version.
            String path = CheckUtil.getRemoteRNPath(mContext, "0000999900010000", versionNum);
            if (CheckUtil.checkRemote(path)) {
                return;
            }
            downloadBundle(versionNum, url);
        }
    }

    private void downloadBundle(final String versionNum, final String url) {
        // The zip is saved inside the directory it is unpacked into. For version "105" it is
        // <dir>/0000999900010000_105.zip.
        final String unpath = CheckUtil.getRemoteRNPath(mContext, "0000999900010000", versionNum);
        final String path = unpath + "/";
        final String finalPath = path + "0000999900010000_" + versionNum + ".zip";

        DownloadUtils.download(url, finalPath, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogX.d(TAG, "-------------------pending-------------------");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogX.d(TAG, "-------------------progress-------------------");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogX.d(TAG, "-------------------completed-------------------");

                unZipFile(finalPath, unpath, versionNum, url);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogX.d(TAG, "-------------------paused-------------------");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Only logged, with no retry, and the stored version is left unchanged.
                LogX.e(TAG, e.getMessage(), e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogX.d(TAG, "-------------------warn-------------------");
            }
        });
    }

    /**
     * 解压zip包
     */
    private void unZipFile(String finalPath, String unpath, String versionNum, String url) {

        try {
            File file = new File(finalPath);
            // The version and url are saved and loading starts even when the zip is missing. An
            // exception from unzipping skips both steps and keeps the previous values.
            if (file.exists()) {
                FileHelper.unzipFile(file, unpath);
                file.delete();
            }
            PanelConstant.saveString(mContext, "0000999900010000:version_num", versionNum);
            PanelConstant.saveString(mContext, "0000999900010000:url", url);
            startRN();
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }

    private void startRN() {
        ReactNativeHostUtils.getInstance().loadRN();
    }
}
