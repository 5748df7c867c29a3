/*
 * Drains one named local queue: rows are read from the storage DAO, parsed into key/value maps and
 * passed to the uploader, and a row is deleted once sent or when it is empty or has the wrong part
 * count. The static runningQueues list, guarded by its own lock, lets only one task per queue name
 * run at a time; tryStart registers the name and finishRunning in execute's finally block releases
 * it. The native-crash and log-file queues skip row parsing and hand off to QueueLogger and
 * ConfigObserver.uploadLogFiles.
 */
package solrenor.logupload;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.SolrenorLogFileUploadListener;

import app.solrenor.core.StatisticsService;
import app.solrenor.core.data.LogUtil2;
import app.solrenor.core.data.QueueLogger;
import app.solrenor.core.data.SendQueueDao;
import app.solrenor.core.io.ConfigObserver;
import app.solrenor.core.io.StreamUtils;
import app.solrenor.core.sender.DataSender;
import app.solrenor.core.util.task.BaseSendTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  本地日志发送任务
 *  从数据库中查询对应队列的日志数据发送到服务器
 *  同一队列同时只能被一个Task实例处理
 */

public class SendQueueTask extends BaseSendTask {

    /**
     * 需要上报的队列名称
     */
    public String queueName;

    public SendQueueDao queueStore;

    public DataSender dataSender;

    public SolrenorLogFileUploadListener uploadListener;

    /**
     * 正在执行的队列名称
     */
    public static final List<String> runningQueues = new ArrayList<>(20);

    public SendQueueTask(String queueName) {
        this(queueName, null);
    }

    /**
     * 处理队列
     *
     * @param queueName 队列名称
     */
    public SendQueueTask(String queueName, SolrenorLogFileUploadListener uploadListener) {
        super(queueName);
        this.queueName = queueName;
        // Storage and uploader are taken from the StatisticsService singleton when the task is
        // built, not when it runs.
        this.queueStore = StatisticsService.getInstance().getStorage();
        this.dataSender = StatisticsService.getInstance().getUploader();
        this.uploadListener = uploadListener;
    }


    public static String getColumnString(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        if (index >= 0) {
            return c.getString(index);
        }
        // A missing column yields "" rather than null, so execute treats such a row as empty and
        // deletes it.
        return "";
    }

    @Override
    public void execute() {
        // This return is outside the try, so finishRunning is not called and the other task's
        // registration stays in place.
        if (tryStart()) {
            return;
        }

        Cursor c = null;
        try {
            // 原生崩溃队列单独处理
            if ("sendQueueNativeCrash".equals(queueName)) {
                String content = StatisticsService.getInstance().getSysInfo().toString();
                QueueLogger.submit(StatisticsService.appContext, content);
                return;
            }

            if ("sendQueueLogFile".equals(queueName)) {
                ConfigObserver.uploadLogFiles(uploadListener);
                return;
            }

            c = queueStore.queryQueue(queueName);
            while (c.moveToNext()) {
                // 获取本次存储的内容。保存时做的拼装
                String content = getColumnString(c, "value");
                int primaryKey = c.getColumnIndex("_id");
                int rowid = (primaryKey >= 0) ? c.getInt(primaryKey) : -1;
                // 内容为空
                if (TextUtils.isEmpty(content)) {
                    // 删除本行
                    queueStore.deleteRow(rowid);
                    continue;
                }

                // Example: "a:1!@!b:x:y!@!key_data:abc" splits into 3 parts, giving params {a=1,
                // b=x:y} and key "abc"; a value keeps any further colons.
                String[] tmps = content.split("!@!");
                //sendQueueSysInfo队列是6个元素，其他queue是3个元素
                if (tmps.length != ("sendQueueSysInfo".equals(queueName) ? 6 : 3)) {
                    // 解析异常，删除本行
                    queueStore.deleteRow(rowid);
                    continue;
                }

                Map<String, Object> params = null;

                int len = tmps.length;

                if (len != 0) {
                    params = new HashMap<String, Object>();
                    for (String keyVal : tmps) {
                        int sepPos = keyVal.indexOf(":");
                        // 键:值 分隔符前必须有键，否则过滤
                        if(sepPos > 0 ){
                            params.put(keyVal.substring(0, sepPos), keyVal.substring(sepPos + 1));
                        }
                    }
                }

                // 没有获取到有效内容，跳过本条
                if (params == null || params.size() == 0) {
                    // Such a row, e.g. one where no part has a key, is not deleted and stays in
                    // the queue.
                    continue;
                }

                // 把原始数据取出来
                String key = "";
                if (params.containsKey("key_data")) {
                    key = (String) params.get("key_data");
                    params.remove("key_data");
                }

                // 尝试发送到后台
                boolean isSuccess = dataSender.send(queueName, key, params, false);
                if (isSuccess) {
                    // 发送成功 删除本条
                    queueStore.deleteRow(rowid);
                }
            }
        } catch (Throwable e) {
            LogUtil2.logThrowable(e);
        } finally {
            StreamUtils.closeQuietly(c);
            // Releases the queue name on every path once the try is entered, including the early
            // returns for the special queues and caught errors.
            finishRunning();
        }
    }

    /**
     * @return true表示正在执行需要阻断
     */
    public final boolean tryStart() {
        // Check and add happen under one lock so two tasks cannot both claim the same queue name.
        synchronized (runningQueues) {
            if (runningQueues.contains(queueName)) {
                return true;
            }
            runningQueues.add(queueName);
            return false;
        }

    }

    public final void finishRunning() {
        synchronized (runningQueues) {
            runningQueues.remove(queueName);
        }
    }

    @Override
    public int hashCode() {
        // The hash depends only on the queue name, so tasks for the same queue hash alike.
        return queueName.hashCode();
    }
}
