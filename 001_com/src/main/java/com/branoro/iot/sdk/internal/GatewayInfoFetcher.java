/*
 * Polls the gateway's binding status over MQTT on a fixed schedule and reports a timeout error
 * when the countdown expires. The timer re-publishes a binding-status request on each tick and, on
 * finish, calls the error callback if one has been assigned. Publish failures are only logged, so
 * a broken connection shows up to callers solely as the eventual timeout.
 */
package com.branoro.iot.sdk.internal;

import com.branoro.iot.sdk.GatewayService;
import com.branoro.iot.sdk.common.SdkErrorCodes;
import com.branoro.iot.sdk.common.utils.LogUtils2;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.mqtt.CountdownTimer;
import com.branoro.iot.sdk.mqtt.JsonMessageBuilder;
import com.branoro.iot.sdk.mqtt.ManagerHolder;
import com.branoro.iot.sdk.mqtt.callback.MideaErrorCallback2;
import com.branoro.iot.sdk.mqtt.callback.MqttExceptionCallback;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 定时通过MQTT查询网关绑定状态，超时后回调错误
 */
public class GatewayInfoFetcher implements GatewayService {


    /**
     * Optional receiver of the timeout error; it stays null unless assigned, and onFinish checks
     * for that.
     */
    public MideaErrorCallback2 callback;

    public GatewayInfoFetcher() {
    }


    /**
     * Built with 20 000 and 2 000 ms; each tick re-sends the query and the finish reports a
     * timeout.
     */
    public CountdownTimer timer = new CountdownTimer(20 * 1000, 1000 * 2L) {
        @Override
        public void onFinish() {
            // Without a callback the timeout is silently dropped.
            if(callback != null) {
                callback.onError(new MideaErrorMessage(SdkErrorCodes.ErrorCode.GATEWAY_INFO_TIMEOUT, "gateway info get fail"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            requestBindingStatus();
        }
    };


    public final void requestBindingStatus(){
        // Uses the shared MQTT holder; the message is built fresh for each request.
        ManagerHolder.getInstance().publish(JsonMessageBuilder.buildGetBindingStatusMessage(), new MqttExceptionCallback() {
            @Override
            public void onFailure(MqttException cause) {
                LogUtils2.debug("GetBindingStatus pushFailed()" + cause);
            }
        });

    }



}
