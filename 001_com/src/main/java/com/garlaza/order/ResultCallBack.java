/*
 * Outcome hook for setter calls that return no data: either onSuccess or onFail.
 */
package com.garlaza.order;

public interface ResultCallBack {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFail();
}
