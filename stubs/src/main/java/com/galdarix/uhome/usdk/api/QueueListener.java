// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the client's view of the server connection: a closed connection is handled as the server's exit.
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.uhome.net.listener.ResponseListener;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.protocol.message.QueueTask;

public class QueueListener implements ResponseListener {
    @Override
    public void onDeviceEvent(QueueTask task) {
    }

    @Override
    public void onClose(QueueItemTask task) {
        uSDKManager.getSingleInstance().handleSDKConnectError();
    }

    @Override
    public void onPacket(QueueItemTask task) {
        Logger2.debug("sent %s", task);
    }

    @Override
    public void onText(String data) {
        Logger2.info("server message: %s", data);
    }

    @Override
    public void onBytes(byte[] data) {
    }
}
