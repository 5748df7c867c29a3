// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the client side of the local server connection: sends each request through the tree's
// ConnectionThread/TcpConnection (4-byte length, JSON, end byte), waits for the reply with its serial
// number and builds the reply object from the reply's key ({"device_oper_resp": {"sn":1,"errNo":0}}).
package com.galdarix.uhome.protocol.message;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.uhome.base.core.protocol.model.response.ServerVersionResponse;
import com.galdarix.uhome.base.core.protocol.transport.ProtocolResponse;
import com.galdarix.uhome.net.ConnectionThread;
import com.galdarix.uhome.net.listener.ChannelHandler;
import com.galdarix.uhome.net.listener.ResponseListener;
import com.galdarix.uhome.service.device.protocol.model.response.AttrReadResp;
import com.galdarix.uhome.service.device.protocol.model.response.DeviceOperResp;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import org.json.JSONObject;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TaskQueue implements ChannelHandler {
    private static final Map<String, Class<? extends Response>> REPLIES = new HashMap<>();

    static {
        REPLIES.put("server_start_resp", ServerVersionResponse.class);
        REPLIES.put("device_oper_resp", DeviceOperResp.class);
        REPLIES.put("device_attr_read_resp", AttrReadResp.class);
    }

    private volatile ConnectionThread worker;
    private volatile ResponseListener listener;

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public boolean connect(String host, int port) {
        try {
            ConnectionThread thread = new ConnectionThread(host, port, this);
            worker = thread;
            thread.start();
            return true;
        } catch (Exception e) {
            Logger2.warn("connect %s:%d failed: %s", host, port, e.toString());
            worker = null;
            return false;
        }
    }

    public void stopWorker() {
        ConnectionThread thread = worker;
        worker = null;
        if (thread != null) {
            thread.close();
        }
    }

    public void clearQueue() {
        RequestRegistry.getInstance().cancelAll();
    }

    private static Response error(QueueItemTask task, uSDKErrorConst error) {
        Response response = new Response();
        response.setSn(task.getSn());
        response.setErrNo(error.getErrorId());
        return response;
    }

    /** Waits up to timeout seconds; no connection, no reply in time and a cleared queue each give an error reply. */
    public ProtocolResponse submit(QueueItemTask task, int timeout) {
        ConnectionThread thread = worker;
        if (thread == null) {
            return error(task, uSDKErrorConst.ERR_USDK_SEND_DATA_TO_SERVER);
        }
        task.response = null;
        RequestRegistry.getInstance().register(task);
        long start = System.currentTimeMillis();
        thread.send(task);
        try {
            synchronized (task) {
                if (task.response == null) {
                    task.wait(timeout * 1000L);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (task.response != null) {
            return task.response;
        }
        RequestRegistry.getInstance().takePending(task.getSn());
        return error(task, System.currentTimeMillis() - start >= timeout * 1000L
                ? uSDKErrorConst.ERR_USDK_TIMEOUT : uSDKErrorConst.ERR_USDK_ALREADY_STOPPED);
    }

    @Override
    public void sendPacket(SocketAddress targetSocketAddr, ByteBuffer byteBuffer) {
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        try {
            JSONObject root = new JSONObject(text);
            String key = root.keys().next();
            Class<? extends Response> type = REPLIES.containsKey(key) ? REPLIES.get(key) : Response.class;
            Response response = JsonUtils.fromJson(root.getJSONObject(key), type);
            ResponseDispatcher.getInstance().onResponse(response);
        } catch (Exception e) {
            ResponseListener l = listener;
            if (l != null) {
                l.onText(text);
            }
        }
    }

    @Override
    public void onConnect(QueueItemTask task) {
        ResponseListener l = listener;
        if (l != null) {
            l.onPacket(task);
        }
    }

    @Override
    public void onDisconnect(QueueItemTask task) {
        ResponseDispatcher.getInstance().onResponse(error(task, uSDKErrorConst.ERR_USDK_SEND_DATA_TO_SERVER));
    }

    @Override
    public void sendText(String msg) {
        Logger2.warn(msg);
    }

    /** The connection closed: reported to the listener unless this queue stopped it. */
    @Override
    public void close() {
        boolean ours = worker == null;
        worker = null;
        ResponseListener l = listener;
        if (!ours && l != null) {
            l.onClose(null);
        }
    }
}
