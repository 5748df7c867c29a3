package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cloud's common answer: ret ("0" when it succeeded) and msg. Subclasses add their data;
 * writeToParcel writes ret then msg, which subclasses read back first.
 */
public class HttpBaseBean implements Parcelable {
    public static final String RET_SUCCESS = "0";

    protected String ret;
    protected String msg;
    /** The older answers' result code, "0" when they succeeded. */
    protected String code;

    public HttpBaseBean() {
    }

    /** Reads ret then msg, the order writeToParcel writes them. */
    protected HttpBaseBean(Parcel in) {
        ret = in.readString();
        msg = in.readString();
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return RET_SUCCESS.equals(ret);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ret);
        dest.writeString(msg);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HttpBaseBean that = (HttpBaseBean) o;
        return (ret == null ? that.ret == null : ret.equals(that.ret))
                && (msg == null ? that.msg == null : msg.equals(that.msg));
    }

    @Override
    public int hashCode() {
        return 31 * (ret == null ? 0 : ret.hashCode()) + (msg == null ? 0 : msg.hashCode());
    }
}
