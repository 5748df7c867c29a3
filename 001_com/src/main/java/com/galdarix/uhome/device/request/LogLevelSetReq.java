/*
 * Request that sets logging parameters: level, maximum log file size, whether to write to a file,
 * and the file path. The level and path setters validate their input and throw
 * IllegalArgumentException on bad values. buildRequest wraps the JSON form of this object under
 * the key log_level_set_req.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.device.core.protocol.message.RequestPatterns;

import java.io.File;

/**
 * 设置日志参数请求
 */
public class LogLevelSetReq extends QueueItemTask {

    /**
     * 日志等级
     */
    @JsonField(name = "level")
    private String level;

    /**
     * 日志文件的最大大小
     */
    @JsonField(name = "fileMaxSize")
    private long fileMaxSize;

    /**
     * 是否输出到文件
     */
    @JsonField(name = "writeFile")
    private String writeFile;
    /**
     * 日志存放文件
     */
    @JsonField(name = "filePath")
    private String filePath;

    public long getFileMaxSize() {
        return fileMaxSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLevel() {
        return level;
    }

    public String getWriteFile() {
        return writeFile;
    }

    /**
     * No range check: zero, the default, and negative sizes are stored as given.
     */
    public void setFileMaxSize(long fileMaxSize) {
        this.fileMaxSize = fileMaxSize;
    }

    public void setFilePath(String filePath) {
        // File.canWrite is false for a path that does not exist, so the path must already exist
        // and be writable by the app, besides being non-empty.
        if (TextUtils.isEmpty(filePath) || new File(filePath).canWrite() == false) {
            throw new IllegalArgumentException("invalid log file path:" + filePath);
        }
        this.filePath = filePath;
    }

    public void setLevel(String level) {
        // The level must match RequestPatterns.LOG_LEVEL_REGEX as given, with no case change
        // before matching. String.matches requires the whole string to match.
        if (TextUtils.isEmpty(level) || level.matches(RequestPatterns.LOG_LEVEL_REGEX) == false) {
            throw new IllegalArgumentException("invalid log level:" + level);
        }
        this.level = level;
    }

    public void setWriteFile(boolean writeFile) {
        // The boolean is stored as upper-case text, so true becomes TRUE and false becomes FALSE.
        this.writeFile = String.valueOf(writeFile).toUpperCase();
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("log_level_set_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "LogLevelSetReq{" +
                "sn=" + getSn() +
                ", level=" + level +
                ", fileMaxSize=" + fileMaxSize +
                ", filePath='" + filePath +
                "}";
    }

}
