/*
 * Forwards a push-message query to the model it creates in its constructor and turns the model's
 * three callback outcomes into the listener's two. Success hands the model's message to
 * querySuccess unchanged. Both a network-less result and a failure go to queryFail, the former
 * with the fixed text "noNetWork". Each presenter owns one model and keeps one listener for all of
 * its queries.
 */
package com.mivaro.shlinepush.presenter;

import com.mivaro.shlinepush.httpwrapper.httpinterface.ICallBack;
import com.mivaro.shlinepush.listener.QuerySubMessageListListener;
import com.mivaro.shlinepush.model.IPushMessageListModel;
import com.mivaro.shlinepush.model.PushMessageListModel;

public class QueryPushMessageListPresenter {
    private IPushMessageListModel pushMessageListModel;
    private QuerySubMessageListListener querySubMessageListListener;

    public QueryPushMessageListPresenter(QuerySubMessageListListener querySubMessageListListener) {
        this.querySubMessageListListener = querySubMessageListListener;
        pushMessageListModel = new PushMessageListModel();
    }

    /**
     * The long ts is passed to queryMessage unchanged, and the result arrives only through the
     * callback.
     */
    public void query(long ts) {
        pushMessageListModel.queryMessage(ts, new ICallBack() {
            @Override
            public void noNetWork() {
                querySubMessageListListener.queryFail("noNetWork");
            }

            @Override
            public void onFailed(String msg) {
                querySubMessageListListener.queryFail(msg);
            }

            @Override
            public void onSuccess(String msg) {
                querySubMessageListListener.querySuccess(msg);
            }

        });
    }
}
