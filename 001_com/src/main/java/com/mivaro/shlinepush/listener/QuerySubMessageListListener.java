/*
 * Callback for querying the subscribed message list: data on success, text on failure.
 */
package com.mivaro.shlinepush.listener;

/**
 * <p>查询消息列表</p>
 */

public interface QuerySubMessageListListener {
    void querySuccess(String data);

    void queryFail(String post);
}
