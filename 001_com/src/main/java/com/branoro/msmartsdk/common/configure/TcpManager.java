/*
 * Sends one request message to a device over TCP and hands the matching reply, or an error code,
 * to a callback. The singleton is built by create and shared through getInstance. send checks its
 * arguments and queues a TcpSendRequest on the internal client. runRequest opens or reuses a
 * ChannelTcp, registers this object as its receiver, sends the message and waits on
 * responseReceived for up to waitTimeout. onReceive parses incoming bytes and stores the first
 * reply whose message id equals sentMessageId, then raises the flag. Success yields a result
 * bundle; failures yield error 4007 or 4008, and every outcome releases the channel and clears the
 * stored response.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.datas.IDataHeaderAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.socket.Channel;
import com.branoro.msmartsdk.common.net.socket.ChannelTcp;
import com.branoro.msmartsdk.common.net.socket.IReceiver;
import com.branoro.msmartsdk.common.utils.BodyManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class TcpManager implements ITcpManager, IDataHeaderAppliances, IReceiver {
    private static TcpManager instance;
    private Context context;
    /**
     * Overwritten by each TcpSendRequest constructor, so it always holds the callback of the most
     * recently built request.
     */
    private RequestCallback<Bundle> callback;
    private InternalClient client;
    private Channel channel;
    /**
     * Raised by onReceive, waited on by runRequest, and cleared when a request is built and when
     * state is reset.
     */
    private AtomicBoolean responseReceived = new AtomicBoolean();
    private AtomicReference<DataMessageAppliances> response = new AtomicReference<>();
    /**
     * Written by sendDataMessage just before the bytes go out and compared in onReceive; -1 means
     * no reply is awaited.
     */
    private volatile int sentMessageId = -1;

    private TcpManager(Context context) {
        this.context = context;
        client = new InternalClient(true);
    }

    /**
     * Returns null until create succeeds, and again after release.
     */
    public static TcpManager getInstance() {
        return instance;
    }

    /**
     * Returns false only for a null context; later calls keep the first instance and its context.
     */
    public static boolean create(Context context) {
        if (context == null) {
            return false;
        }
        if (instance == null) {
            instance = new TcpManager(context);
        }
        return true;
    }

    @Override
    public void send(String ip, int port, int timeout, DataMessageAppliances data, final RequestCallback<Bundle> callback) {
        Util.notNull(callback, "send callBack");
        // A null ip or data, or a port outside 0..65535, fails with 4031 through the callback
        // before anything is queued.
        if (ip == null || data == null || port < 0 || port > 65535) {
            LogUtils.e("send failed : " + Code.getCodeMessage(4031));
            Util.callOnFailure(callback, 4031);
            return;
        }
        client.execute(context, new TcpSendRequest(new InternalAsyncHandle() {
            @Override
            public void onSuccess(Bundle result) {
                LogUtils.i("execute send task success :" + result.toString());
                Util.callOnSuccess(callback, result);
            }

            @Override
            public void onFailure(Bundle error) {
                // The error bundle must hold an MSmartError under BUNDLE_KEY_ERROR; each failure
                // path in runRequest puts one there.
                MSmartError localError = (MSmartError) error.getSerializable(Code.BUNDLE_KEY_ERROR);
                LogUtils.e("execute send task failed :" + localError.toString());
                Util.callOnFailure(callback, localError);
            }
        }, ip, port, timeout, data, callback));
    }

    /**
     * Returns 1 when Util.parse yields null and 0 otherwise. Messages whose type is -32645 are
     * dropped without id matching.
     */
    @Override
    public int onReceive(byte[] bytes) {

        if (bytes != null) {
            LogUtils.d("receive data :" + Util.bytesToSpaceHexString(bytes));
        }

        DataMessageAppliances msg = Util.parse(bytes);
        if (msg == null) {
            LogUtils.e("onReceive  parse bytes:" + bytes);
            return 1;
        }
        if (msg.mMessageType != -32645) {


            // Only the first reply whose id matches is kept. The response is stored before the
            // flag is raised, so a waiter that sees the flag also sees the response. Resetting the
            // id to -1 makes any duplicate reply log as a mismatch.
            if (sentMessageId == msg.mMessageId) {
                LogUtils.d("Receive : " + Util.bytesToSpaceHexString(new BodyManager().parcel(msg)) + "\nMessageId : " + msg.mMessageId);
                if (!responseReceived.get()) {
                    LogUtils.d("set send task finished");
                    response.set(msg);
                    sentMessageId = -1;
                    responseReceived.set(true);
                }
            } else {
                LogUtils.e("message id not match,sendID =" + sentMessageId + ",receiveID=" + msg.mMessageId);
            }
        }

        return 0;
    }

    /**
     * Setting the field to null makes the next runRequest create a new ChannelTcp.
     */
    private void releaseChannel() {
        if (channel != null) {
            channel.uninit();
            LogUtils.d("releaseChannel :,channel" + channel);
            channel = null;
        }
    }

    private void resetState() {
        responseReceived.set(false);
        response.set(null);
    }

    /**
     * Cancels queued requests before tearing down the channel, then clears the stored reply.
     */
    @Override
    public void reset(RequestCallback<Void> callback) {
        client.cancelAllRequests();
        releaseChannel();
        resetState();
        Util.callOnSuccess(callback, null);
        LogUtils.d("reset success");
    }

    /**
     * After this, getInstance returns null and create must be called again before use.
     */
    @Override
    public void release() {
        reset(null);
        client.release();
        client = null;
        context = null;
        instance = null;
        LogUtils.d("release");
    }

    final static Bundle buildResultBundle(DataMessageAppliances result) {
        Bundle data = new Bundle();
        data.putSerializable(Code.BUNDLE_KEY_DATA, result);
        return data;
    }

    /**
     * resultCode starts at 55, so a null channel reports false, and a null result from Util.parcel
     * gives 1, also false. A failed send triggers one reinit and one retry. sentMessageId is set
     * before the send so that a reply arriving right away can still be matched.
     */
    final static boolean sendDataMessage(TcpManager tcpManager, DataMessageAppliances data) {
        int resultCode = 55;

        byte[] sendData = Util.parcel(data, true);
        if (sendData == null) {
            resultCode = 1;
        } else {
            if (tcpManager.channel != null) {
                tcpManager.sentMessageId = data.mMessageId;
                resultCode = tcpManager.channel.send(sendData);
                if (resultCode != 0) {
                    LogUtils.d("sendDataMessage  DEVICE_IO resend result:" + resultCode);
                    resultCode = tcpManager.channel.reinit();
                    if (resultCode == 0) {
                        resultCode = tcpManager.channel.send(sendData);
                    }
                }
                LogUtils.i("Send    : " + Util.bytesToSpaceHexString(new BodyManager().parcel(data)) + "\nMessageId : " + data.mMessageId);
            }
        }
        return resultCode == 0;
    }

    final class TcpSendRequest extends InternalRequest {

        private String deviceIp;
        private int port;
        private int waitTimeout;
        private DataMessageAppliances request;

        private String dataClassName = "";

        /**
         * data.mDataBody must be non-null, because its class name is read here. Building the
         * request also clears responseReceived and replaces the outer callback.
         */
        public TcpSendRequest(InternalHandleInterface handle, String ip, int port, int timeout, DataMessageAppliances data, RequestCallback<Bundle> callback) {
            super(handle);
            this.deviceIp = ip;
            this.port = port;
            this.waitTimeout = timeout;
            this.request = data;
            TcpManager.this.callback = callback;

            dataClassName = data.mDataBody.getClass().getName();

            responseReceived.set(false);
        }

        /**
         * Gets a usable channel in one of three ways: with no channel it creates and inits one and
         * sets the receiver; with a channel for the same ip and port it reuses it if isOk, or else
         * reinits it; for a different endpoint it uninits the existing channel and inits it again.
         * Any init failure drops the channel and leaves result false.
         */
        @Override
        protected final void runRequest() throws Throwable {
            boolean result = false;
            if (channel == null) {
                LogUtils.i(TAG, "ChanelTcp is null");
                channel = new ChannelTcp();
                whetherCancelRequest();
                if (channel.init(deviceIp, port) != 0) {
                    LogUtils.i(TAG, "ChanelTcp init failed");
                    channel.uninit();
                    channel = null;
                } else {
                    LogUtils.i("new :" + deviceIp + ":" + port + ",channel" + channel);
                    channel.setReceiver(TcpManager.this);
                    result = true;
                }
            } else if (channel.match(deviceIp, port)) {
                whetherCancelRequest();
                if (channel.isOk()) {
                    LogUtils.i("match :" + deviceIp + ":" + port + ",channel" + channel);
                    result = true;
                } else if (channel.reinit() != 0) {
                    LogUtils.i("reinit :" + deviceIp + ":" + port + ",channel" + channel);
                    channel.uninit();
                    channel = null;
                } else {
                    result = true;
                }
            } else {
                // The existing channel object is reinitialised for the new endpoint rather than
                // replaced, so no new ChannelTcp is created here.
                whetherCancelRequest();
                channel.uninit();
                if (channel.init(deviceIp, port) != 0) {
                    LogUtils.d("init :" + deviceIp + ":" + port + ",channel" + channel);
                    channel.uninit();
                    channel = null;
                } else {
                    result = true;
                }
            }
            whetherCancelRequest();

            LogUtils.i(TAG, "-----result=" + result);
            if (result) {
                // Sends only once a channel is ready; a failed send ends in error 4007.
                boolean sendResult = sendDataMessage(TcpManager.this, request);
                whetherCancelRequest();

                if (sendResult) {
                    // Blocks on the flag that onReceive raises, for up to waitTimeout.
                    waitForNextMove(responseReceived, waitTimeout);

                    // A raised flag yields the stored reply in a result bundle; otherwise no reply
                    // arrived in time and the request fails with 4008.
                    if (responseReceived.get()) {
                        callOnSuccess(TcpManager.buildResultBundle(response.get()));
                        LogUtils.i(TAG, "TCP receive normal data type = " + response.get().mDataBody.getClass().getName() + "\n" +
                                "send data type =" + dataClassName);
                        // Each outcome below releases the channel and clears the reply state, so
                        // the next request starts with a new connection.
                        releaseChannel();
                        resetState();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4008));
                        callOnFailed(bundle);
                        releaseChannel();
                        resetState();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4007));
                    callOnFailed(bundle);
                    releaseChannel();
                    resetState();
                }
            } else {
                // Reached when no channel could be opened or reinitialised; this is reported with
                // the same 4007 code as a failed send.
                Bundle bundle = new Bundle();
                bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4007));
                callOnFailed(bundle);
                releaseChannel();
                resetState();
            }
        }
    }
}
