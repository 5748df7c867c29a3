/*
 * Requests one page of the order list and delivers it to the caller's Android Handler.
 * queryOrderList passes the page number and page size to an OrderListQueryTask, attaches a
 * listener and runs the task. The listener parses the reply into an OrderList and posts what 0
 * with it. Any failure posts what -1, including a null parse, a parse exception and a failed
 * result whatever its error code.
 */
package com.mivaro.simplepay.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.simplepay.model.OrderList;
import com.mivaro.smarthome.utils.LogX;

public class OrderListQueryHandler {

	private static final String LOG_TAG = OrderListQueryHandler.class.getSimpleName();
	
	private Handler handler;

	public OrderListQueryHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void queryOrderList(int currentPage, int pageSize){
		OrderListQueryTask task = new OrderListQueryTask(currentPage, pageSize);
		// The listener ignores results whose task id is not 0, so keep the two values matched.
		task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        try {
                            // A null data value becomes the text "null", which Gson parses to
                            // null, and that case posts -1.
                            String resultString = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            // A reply that is not valid JSON, or that does not fit OrderList,
                            // throws and is caught below.
                            OrderList orderList = gson.fromJson(resultString, OrderList.class);
                            if (orderList != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = orderList;
                                handler.sendMessage(msg);
                            } else {
                            	handler.sendEmptyMessage(-1);
                            }
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, e.toString());
                            handler.sendEmptyMessage(-1);
                        }
                    } else {
                    	// There is no what 1 branch here, so a result with error code 3 also
                    	// reaches the caller as -1.
                    	handler.sendEmptyMessage(-1);
                    }
                }
			}
		});
		task.execute();
	}
}
