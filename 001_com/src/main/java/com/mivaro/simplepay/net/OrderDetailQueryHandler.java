/*
 * Fetches the detail of one order, identified by an order id and a supplier code, and reports it
 * to the caller's Android Handler. queryOrderDetail creates an OrderDetailQueryTask, attaches a
 * listener and runs it. The listener parses the reply data into an OrderDetail and posts what 0
 * with the object. A null parse, a parse exception or any failed result posts what -1, and no
 * separate code is posted for error code 3.
 */
package com.mivaro.simplepay.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.simplepay.model.OrderDetail;
import com.mivaro.smarthome.utils.LogX;

public class OrderDetailQueryHandler {

	private static final String LOG_TAG = OrderDetailQueryHandler.class.getSimpleName();
	
	private Handler handler;

	public OrderDetailQueryHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void queryOrderDetail(String orderId, String supplierCode){
		OrderDetailQueryTask task = new OrderDetailQueryTask(orderId, supplierCode);
		// This id and the listener's check must agree, or every result would be dropped without a
		// message.
		task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        try {
                            // Null data turns into the string "null", which Gson parses as null,
                            // so that case posts -1.
                            String resultString = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            // Reply fields are matched to OrderDetail by name; fields that do not
                            // match are left unset rather than failing.
                            OrderDetail orderDetail = gson.fromJson(resultString, OrderDetail.class);
                            if (orderDetail != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = orderDetail;
                                handler.sendMessage(msg);
                            } else {
                            	handler.sendEmptyMessage(-1);
                            }
                        } catch (Exception e) {
                            LogX.e(LOG_TAG, e.toString());
                            handler.sendEmptyMessage(-1);
                        }
                    } else {
                    	// The error code is not inspected here, so a logon failure looks the same
                    	// to the caller as any other failure.
                    	handler.sendEmptyMessage(-1);
                    }
                }
			}
		});
		task.execute();
	}
}
