/*
 * Callbacks through which incoming traffic is delivered: device events as queue tasks, close and
 * packet events as queue item tasks, plus raw text and raw bytes.
 */
package com.galdarix.uhome.net.listener;

import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.protocol.message.QueueTask;

public interface ResponseListener {

    void onDeviceEvent(QueueTask task);

    void onClose(QueueItemTask task);

    void onPacket(QueueItemTask task);

    void onText(String data);

    void onBytes(byte[] data);
}
