/*
 * Runs one scene-state key request for a model and turns its outcome into a single Message for the
 * caller's Handler, with what = handlerTag and obj either a parsed SceneStateRes or null.
 * querySceneState builds a SceneStateQueryTask, attaches a listener and executes it; the listener
 * parses the reply with Gson. Network failure and unparsable replies both end in a null obj, so
 * the receiver cannot tell them apart.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.scene.SceneStateRes;

/**
 * 智能云获取情景开关状态校验码 Handler
 *
 */
public class SceneStateQueryHandler {

	private Handler handler;
	private Integer handlerTag;

	public SceneStateQueryHandler(Handler handler, Integer handlerTag) {

		this.handler = handler;
		this.handlerTag = handlerTag;

	}

	/**
	 * 请求情景的开关状态
	 */
	public void querySceneState(String modelId) {
		// 执行发送开关情景task
		SceneStateQueryTask sceneStateQueryTask = new SceneStateQueryTask(
				modelId);
		sceneStateQueryTask.setHeadersTypeAndParamBody(3, "");
		// The listener below only acts when the id is 0, so changing this id without changing that
		// check would post no message at all.
		sceneStateQueryTask.setId(0);
		sceneStateQueryTask
				.setOnResultListener(new SuningNetTask.OnResultListener() {

					@Override
					public <T> void onResult(SuningNetTask<T> task,
							SuningNetResult result) {

						if (task.getId() == 0) {
							if (result.isSuccess()) {
								// 拿到结果后，解析
								String resp = String.valueOf(result.getData());
								Gson gson = new Gson();
								SceneStateRes sceneStateRes = null;
								try {
									sceneStateRes = gson
											.fromJson(resp,
													SceneStateRes.class);
								} catch (Exception e) {
									// Malformed JSON ends here; the return keeps the success
									// message below from also being sent.
									e.printStackTrace();
									Message msg = new Message();
									msg.what = handlerTag;
									msg.obj = null;

									handler.sendMessage(msg);
									return;
								}

								// 更新界面
								Message msg = new Message();
								msg.what = handlerTag;
								msg.obj = sceneStateRes;

								handler.sendMessage(msg);
							} else {
								// 错误后也要更新界面
								Message msg = new Message();
								msg.what = handlerTag;
								msg.obj = null;

								handler.sendMessage(msg);
							}

						}

					}
				});
		// Each call creates and runs a fresh task, so overlapping calls post separate messages
		// with the same what.
		sceneStateQueryTask.execute();
	}


}
