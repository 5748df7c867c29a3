/*
 * Sends a cancel request for one order id and reports the outcome to the caller's Android Handler.
 * cancelOrder builds an OrderCancelTask, attaches a listener and runs it. The listener parses the
 * reply into an OrderCancelResponse and posts what 0 with that object. Every failure posts what
 * -1, including a null parse and a thrown exception. Unlike the brand-id and H5 handlers there is
 * no what 1 branch, so a result with error code 3 also arrives as -1.
 */
package com.mivaro.simplepay.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.simplepay.model.OrderCancelResponse;
import com.mivaro.smarthome.utils.LogX;

public class OrderCancelHandler {

	private static final String LOG_TAG = OrderCancelHandler.class.getSimpleName();
	
	private Handler handler;

	public OrderCancelHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void cancelOrder(String orderId){
		OrderCancelTask task = new OrderCancelTask(orderId);
		// The listener only handles results whose id is 0, so this value must match that check.
		task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        try {
                            // When the data is null, String.valueOf yields the text "null", which
                            // Gson parses to null, so the null branch posts -1.
                            String resultString = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            OrderCancelResponse orderCancelResponse = gson.fromJson(resultString, OrderCancelResponse.class);
                            if (orderCancelResponse != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = orderCancelResponse;
                                handler.sendMessage(msg);
                            } else {
                            	handler.sendEmptyMessage(-1);
                            }
                        } catch (Exception e) {
                            // Gson parse failures are logged and reported the same way as a
                            // missing response.
                            LogX.e(LOG_TAG, e.toString());
                            handler.sendEmptyMessage(-1);
                        }
                    } else {
                    	// Every failed result maps to -1 here, whatever its error code.
                    	handler.sendEmptyMessage(-1);
                    }
                }
			}
		});
		task.execute();
	}
}
