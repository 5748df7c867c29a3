package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC voice SDK (served by no registry): an error code and its text. */
public class SpeechError extends Exception {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + ".(错误码:" + code + ")" : description;
    }
}
