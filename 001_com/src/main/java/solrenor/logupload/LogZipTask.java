/*
 * Packs a log directory into a zip in the app's "solreNor_files" directory, queues a record for it
 * and schedules the upload. run checks the source with isDirValid and frees space with
 * ensureCacheSpace, which calls isDirWithinLimit. It then writes packageInfo.json into the source
 * directory so the file is zipped with the logs, and checks the archive with isZipValid. On
 * success the serialized params, now carrying zipPath, are saved to the "sendQueueLogFile" queue
 * and a SendQueueTask is posted after a delay; on failure the finally block deletes what was
 * created.
 */
package solrenor.logupload;

import android.text.TextUtils;

import com.mivaro.statistics.SolrenorLogFileUploadListener;

import app.solrenor.core.StatisticsService;
import app.solrenor.core.data.DataStore;
import app.solrenor.core.data.LogUtil2;
import app.solrenor.core.io.ConfigObserver;
import app.solrenor.core.model.LogUploadParams;
import app.util.FileModifiedComparator;
import app.solrenor.core.util.task.BaseSendTask;
import app.solrenor.core.util.task.TaskExecutor;
import app.common.text.helper.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LogZipTask implements Runnable {
    /**
     * Read by run and notifyResult: internal mutes every listener callback and picks the default
     * zip name, and urgent removes the send delay.
     */
    public LogUploadParams params;

    /**
     * May be null, in which case notifyResult drops results; it is also handed to the
     * SendQueueTask scheduled after a successful zip.
     */
    public SolrenorLogFileUploadListener listener;

    public LogZipTask(LogUploadParams params, SolrenorLogFileUploadListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * 检查文件夹是否正常
     */
    public final boolean isDirValid(File upLogDir) {
        try {
            if (upLogDir == null || !upLogDir.exists() || !upLogDir.isDirectory()) {
                notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.FILE_NO_EXIST);
                return false;
            }
            // 文件夹有效性
            long logSize = ConfigObserver.checkDirSize(upLogDir, 10485760L, 500);
            LogUtil2.debug("LogFileZipRun", "文件夹大小 " + logSize);
            // Only a positive size counts as valid; 0 is reported as an empty directory and any
            // negative result as too large.
            boolean isDirValid = logSize > 0;
            if (!isDirValid) {
                if (logSize == 0) {
                    notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.EMPTY_DIRECTORY);
                } else {
                    notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.LOG_FILE_TOO_LARGE);
                }
            }

            return isDirValid;
        } catch (Exception e) {
            LogUtil2.error("LogFileZipRun", e);
            return false;
        }
    }

    /**
     * 检查缓存目录大小是否合格，不合格时删除最早的文件
     *
     * @return true：缓存目录大小合格，可以放入文件
     */
    public final boolean ensureCacheSpace(File outZip) {
        // Deletes one file per pass and recurses, stopping when the directory fits, no file is
        // left or a delete fails; each successful delete removes a file, so the depth is bounded
        // by the file count.
        if (!isDirWithinLimit(outZip)) {
            // 获取缓存目录中的文件
            List<File> fileList = new ArrayList<>();
            fileList = ConfigObserver.listFiles(outZip.getAbsolutePath(), fileList);
            if (fileList.size() > 0) {
                // Only the first element after this sort is deleted, so the comparator's order
                // decides which file goes first.
                Collections.sort(fileList, new FileModifiedComparator());
            }

            boolean deleteSuccess = false;
            if (fileList.size() > 0) {
                File lastFile = fileList.get(0);
                LogUtil2.info(StringHelper.builder("删除创建时间最早的文件：").append(lastFile.getAbsolutePath())
                        .append(" 创建时间：").append(lastFile.lastModified()).toString());
                deleteSuccess = lastFile.delete();
            }

            if (deleteSuccess) {
                // 递归调用
                return ensureCacheSpace(outZip);
            }

            return false;
        }

        LogUtil2.debug("LogFileZipRun", "缓存目录大小合格，开始压缩文件放入存储");
        return true;
    }

    /**
     * 校验缓存目录大小是否不超过缓存区大小
     */
    public static boolean isDirWithinLimit(File outFile) {
        try {
            // A missing path, a non-directory or an exception all fall through to false, which
            // ensureCacheSpace treats the same as over the limit.
            if (outFile != null && outFile.exists() && outFile.isDirectory()) {
                long size =ConfigObserver.getDirSize(outFile);
                // Inclusive: a size equal to maxCacheBytes passes.
                boolean isDirValid = size <= StatisticsService.getInstance().maxCacheBytes;
                LogUtil2.debug("LogFileZipRun", "文件夹大小 " + size + " 缓存区大小：" + StatisticsService.getInstance().maxCacheBytes + (isDirValid ? "符合阀值" : "不符合阀值"));
                return isDirValid;
            }
        } catch (Exception e) {
            LogUtil2.error("LogFileZipRun", e);
        }
        return false;
    }

    /**
     * 压缩包大小是否符合限制
     */
    public final boolean isZipValid(File outFile) {
        try {
            if (outFile != null && outFile.exists() && outFile.isFile()) {
                long length = outFile.length();
                // Strictly below the limit, so a file whose length equals 5242880 is rejected with
                // ZIP_TOO_LARGE.
                boolean isZipValid = length < 5242880L;
                LogUtil2.debug("LogFileZipRun", "文件大小 " + outFile.length());
                if (!isZipValid) {
                    notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.ZIP_TOO_LARGE);
                }
                return isZipValid;
            } else {
                notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.ZIP_FAILED);
                return false;
            }
        } catch (Exception e) {
            LogUtil2.error("LogFileZipRun", e);
            return false;
        }
    }

    @Override
    public void run() {
        // Declared outside the try so the finally block can delete whatever was created; the
        // success path nulls both to keep them.
        File packageInfoJson = null;
        File zipFile = null;
        try {
            File src = new File(params.logDir);
            if (!isDirValid(src)) {
                LogUtil2.warn("LogFileZipRun", "上传目录不是有效文件夹：" + params.logDir);
                return;
            }
            String outFile;
            // Both names sit in the same directory that ensureCacheSpace checks below, so space is
            // made where the zip will be written.
            if (params.internal) {
                outFile = ConfigObserver.getFilesDir(StatisticsService.appContext, "solreNor_files").getAbsolutePath() + File.separator + StatisticsService.getInstance().buildDefaultZipName();
            } else {
                outFile = ConfigObserver.getFilesDir(StatisticsService.appContext, "solreNor_files").getAbsolutePath() + File.separator +  StatisticsService.getInstance().buildZipName(src.getName());
            }

            String logFileSaveDir = ConfigObserver.getFilesDir(StatisticsService.appContext, "solreNor_files").getAbsolutePath();

            // Runs before packageInfo.json is written, so aborting here leaves nothing to clean
            // up.
            if (!ensureCacheSpace(new File(logFileSaveDir))) {
                // 缓存目录仍然不合规格，终止压缩任务
                return;
            }

            LogUtil2.debug("LogFileZipRun", "压缩目标文件存在,是个目录");

            String dstPath, packageInfoPath = null;

            //写入packageInfo.json文件
            if(!ConfigObserver.isBlank(params.packageInfo) &&
                    !ConfigObserver.isBlank(params.logDir) &&
                    !ConfigObserver.isBlank("packageInfo.json")) {
                // A separator is added only when logDir lacks a trailing slash: "/a/logs" and
                // "/a/logs/" both give "/a/logs/packageInfo.json".
                dstPath = String.format("%s%s%s", params.logDir, params.logDir.endsWith("/") ? "" : File.separator, "packageInfo.json");
                packageInfoPath = ConfigObserver.writeToFile(params.packageInfo, new File(dstPath), false);
            }

            LogUtil2.debug("LogFileZipRun", "开始写入" + packageInfoPath);

            packageInfoJson = packageInfoPath == null ? null : new File(packageInfoPath);
            // isEmpty runs first so a null path never reaches exists(); a blank packageInfo skips
            // the write above and also ends here as PACKAGE_WRITE_FAILED.
            if (TextUtils.isEmpty(packageInfoPath) || !packageInfoJson.exists()) {
                notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.PACKAGE_WRITE_FAILED);
                LogUtil2.warn("LogFileZipRun", "写入packageInfo失败，path:" + packageInfoPath);
                return;
            } else {
                LogUtil2.debug("LogFileZipRun", "写入packageInfo.json成功");
            }

            LogUtil2.debug("LogFileZipRun", "开始压缩文件 " + outFile);
            ConfigObserver.zip(src.getPath(), outFile);
            zipFile = new File(outFile);
            if (isZipValid(zipFile)) {
                LogUtil2.debug("LogFileZipRun", "压缩成功 " + outFile);
                //压缩成功存入队列发送
                params.zipPath = outFile;
                DataStore.save(StatisticsService.getInstance().getSysInfo().toString(), "sendQueueLogFile",
                        params.serialize(), "");

                //删除packageInfo.json
                ConfigObserver.deleteFile(packageInfoJson);
                LogUtil2.debug("LogFileZipRun", "删除packageInfo.json,是否删除成功？" + !packageInfoJson.exists());

                notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.ZIP_SUCCESS);

                //非紧急日志延迟 0~59s 发送
                int offset = 0;
                if (!params.urgent) {
                    // nextInt(60) gives 0 to 59 seconds, e.g. 37 becomes a 37000 ms delay below;
                    // urgent logs are posted with 0.
                    offset = new Random().nextInt(60);
                    LogUtil2.debug("LogFileZipRun", "非紧急日志，延迟 " + offset + "s发送");
                }
                // The handler only delays the post; the SendQueueTask runs on TaskExecutor, where
                // the "sendQueueLogFile" queue is handed to ConfigObserver.uploadLogFiles with
                // this listener.
                StatisticsService.getInstance().getHandler().postDelayed(new BaseSendTask() {
                    @Override
                    public void execute() {
                        TaskExecutor.getInstance().execute(new SendQueueTask("sendQueueLogFile", listener));
                    }
                }, offset * 1000);
                // 成功时保留压缩包等待发送，不做清理
                zipFile = null;
                // Cleared so the finally block keeps the zip for sending; packageInfo.json was
                // already deleted above.
                packageInfoJson = null;
            } else {
                LogUtil2.warn("LogFileZipRun", "压缩包大小超过限制");
            }
        } catch (Exception e) {
            notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult.ZIP_FAILED);
            LogUtil2.error("LogFileZipRun", e);
        } finally {
            // Reached after an oversized or failed zip or an exception; packageInfoJson may also
            // point to a file the write never created.
            if (zipFile != null) {
                ConfigObserver.deleteFile(zipFile);
                LogUtil2.debug("LogFileZipRun", "开始删除zip包 " + zipFile + ":" + !zipFile.exists());
            }

            if (packageInfoJson != null) {
                ConfigObserver.deleteFile(packageInfoJson);
                LogUtil2.debug("LogFileZipRun", "开始删除packageInfo.json: " + packageInfoJson + ":" + !packageInfoJson.exists());
            }
        }

    }

    /**
     * Each result is passed as its numeric code; nothing is sent when there is no listener or
     * params.internal is true.
     */
    public final void notifyResult(SolrenorLogFileUploadListener.UploadLogFileResult result) {
        //业务层没有注册监听，则丢弃该消息
        if (listener == null) {
            return;
        }
        //internal 模式下不回调
        if (params.internal) {
            return;
        }
        listener.getUploadLogFileResult(result.getCode());
    }
}
