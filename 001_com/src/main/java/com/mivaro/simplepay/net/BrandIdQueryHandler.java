/*
 * Asks the server for the brand id that belongs to a customer and device, and reports the outcome
 * to an Android Handler that the caller supplies. queryBrandId builds a BrandIdQueryTask, attaches
 * a listener and runs the task. The listener parses the reply into a BrandIdResponse with Gson and
 * posts exactly one message per result: what 0 carries the parsed object, what 1 marks a failed
 * result with error code 3, and what -1 covers every other failure.
 */
package com.mivaro.simplepay.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.simplepay.model.BrandIdResponse;
import com.mivaro.smarthome.utils.LogX;

public class BrandIdQueryHandler {

	private static final String LOG_TAG = BrandIdQueryHandler.class.getSimpleName();
	
	/**
	 * Every outcome is posted here, so the caller's code runs on this Handler's looper thread, not
	 * on the thread that delivered the network result.
	 */
	private Handler handler;

	public BrandIdQueryHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void queryBrandId(String customerID, String deviceId){
		BrandIdQueryTask task = new BrandIdQueryTask(customerID, deviceId);
		// The listener only acts when the task id is 0, so this value and that check must change
		// together.
		task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        try {
                            // String.valueOf turns a null data value into the text "null", which
                            // Gson parses to a null object, so that case ends in what -1 below.
                            String resultString = String.valueOf(result.getData());
                            Gson gson = new Gson();
                            BrandIdResponse brandIdResponse = gson.fromJson(resultString, BrandIdResponse.class);
                            if (brandIdResponse != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = brandIdResponse;
                                handler.sendMessage(msg);
                            } else {
                            	handler.sendEmptyMessage(-1);
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a type mismatch thrown by Gson lands here and is
                            // reported as a generic failure after logging.
                            LogX.e(LOG_TAG, e.toString());
                            handler.sendEmptyMessage(-1);
                        }
                    } else {
                        // error code 3: the session needs a new logon
                        if(result.getErrorCode()==3){
                            handler.sendEmptyMessage(1);
                        } else {
                        	handler.sendEmptyMessage(-1);
                        }
                    }
                }
			}
		});
		task.execute();
	}
}
