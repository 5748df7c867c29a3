/*
 * Downloads and unpacks one config archive on a pool thread and reports the result. If
 * CheckUtil.doCheck returns true, it records status 2 and broadcasts the remote path at once.
 * Otherwise it deletes that remote path and records status 1. It then downloads the zip into the
 * config directory, unzips it, deletes the archive and records 2 or 3. Each status is written to
 * the database by typeId before the final broadcast through sendMessage.
 */
package com.mivaro.smarthome.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.smarthome.exception.DownException;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.CheckUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class ZipDownloadTask extends DownloadTask {


    private Context mContext;
    private ControlVersionStruct mControl;
    private DbSingleton mDb;
    // 1: 下载中, 2: 成功, 3: 失败
    private int mStatus;

    public ZipDownloadTask(String url) {
        super(url);
    }

    /**
     * Passes control.url to the superclass; the fields of control are read again in run, so they
     * must still describe this download at that time.
     */
    public ZipDownloadTask(Context context, ControlVersionStruct control) {
        this(control.url);
        mContext = context;
        mControl = control;
        mDb = DbSingleton.getSingleton();
    }

    @Override
    public void run() {

        if (CheckUtil.doCheck(mContext, mControl)) {
            mStatus = 2;
            mDb.updateDownLoad(mStatus + "", mControl.typeId);
            sendMessage(DownUtil.getIntent(mControl.typeId, mControl.versionId, CheckUtil.getRemotePath(mContext, mControl.typeId, mControl.versionId),mStatus));
        } else {
            CheckUtil.deleteRemote(CheckUtil.getRemotePath(mContext, mControl.typeId, mControl.versionId));
            String configPath = null;
            try {
                // Status 1 is stored before the blocking download starts, so the database shows
                // the entry as in progress while it runs.
                mStatus = 1;
                mDb.updateDownLoad(mStatus + "", mControl.typeId);
                String targetPath = CheckUtil.getConfigAbstractPath(mContext);
                String filePath = DownUtil.downloadZipFile(mUrl, CheckUtil.getZipFilePath(mContext, mControl), targetPath);
                if (!TextUtils.isEmpty(filePath)) {
                    configPath = DownUtil.unzipFile(filePath, targetPath);
                    CheckUtil.deleteFile(new File(filePath));
                    mStatus = 2;
                    // An unzip result of null or "" counts as failure: the zip was fetched and
                    // deleted, yet the status ends at 3.
                    if (configPath == null || configPath.isEmpty()) {
                        mStatus = 3;
                    }
                } else {
                    mStatus = 3;
                }
            } catch (ClientProtocolException clientProtocolException) {
                clientProtocolException.printStackTrace();
                mStatus = 3;
            } catch (IOException ioException) {
                ioException.printStackTrace();
                mStatus = 3;
            } catch (DownException exception) {
                exception.printStackTrace();
                mStatus = 3;
            }
            // Reached after success or after any caught exception; on failure the broadcast
            // carries a null configPath unless unzip had already returned an empty string.
            mDb.updateDownLoad(mStatus + "", mControl.typeId);
            sendMessage(DownUtil.getIntent(mControl.typeId, mControl.versionId, configPath, mStatus));
        }
    }

    @Override
    public void sendMessage(Intent intent) {
        // Broadcasts the intent from DownUtil.getIntent, so receivers registered for its action
        // get the typeId, versionId, status and config path.
        mContext.sendBroadcast(intent);
    }
}
