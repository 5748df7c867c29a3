package fm.qingting.qtsdk.api;

import com.google.gson.annotations.SerializedName;

import fm.qingting.qtsdk.QTException;

/**
 * Stand-in for the QingTing FM SDK's answer envelope (vendor SDK): an error code (0 for success), its
 * message and the data.
 */
public class ApiResult<T> {
    @SerializedName("errcode")
    private int errorCode;
    @SerializedName("errmsg")
    private String message;
    private T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** null on success, else the code and message as a QTException. */
    public QTException getError() {
        return errorCode == 0 ? null : new QTException(errorCode, message);
    }
}
