/*
 * Packs control input into messages for a MessageManager and opens TCP sockets to a RemoteDevice.
 * Every send, socket and teardown method returns silently when messageManager is null, and
 * otherwise passes its call to it. Touch events are built here as a little-endian byte block:
 * point count, action, screen width and screen height, then one x/y pair per point. getSocket
 * records the address it tried in a static field, so getSocketAddress on any instance returns the
 * most recent attempt made through this class.
 */
package com.ixraren.core;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;

public class CallMessageManager {
    private static final String LOG_TAG = CallMessageManager.class.getSimpleName();

    public Socket socket;
    /**
     * Static, so it is shared by all instances; it is set by getSocket after every connect attempt
     * on a non-negative port.
     */
    public static InetSocketAddress lastSocketAddress;

    public MessageManager messageManager;
    private static final int SOCKET_CREATION_TIMEOUT_MS = 3000;

    private static final int BYTE_ARRAY_SIZE = 1024;
    private static final int POINT_BYTE_SIZE = 8;

    private static final int EVENT_BYTE_START = 4;
    private static final int DEVICE_WIDTH_BYTE_START = 8;
    private static final int DEVICE_HEIGHT_BYTE_START = 12;
    private static final int POINT_X_BYTE_START = 16;
    private static final int POINT_Y_BYTE_START = 20;

    /**
     * Both handlers go only to the MessageManager built here.
     */
    public CallMessageManager(Handler mHandler, Handler receiveHandler)  {
        messageManager = new MessageManager(mHandler, receiveHandler);
    }

    public void sendKeyEvent(int keyEvent) {
        if (null == messageManager) return;
        messageManager.sendKeyEvent(keyEvent);
    }

    /**
     * @param numberOfPoints is the number of points touched on screen
     * @param mKeyEventAction the touch action;
     * @param deviceScreenSize the width and height of the screen;
     * @param X the horizontal position of point(ith);
     * @param Y the vertical position of point(ith);
     */
    public void sendTouchEvent(int numberOfPoints,
                               int mKeyEventAction,
                               int[] deviceScreenSize,
                               int[] X,
                               int[] Y) {

        if (null == messageManager) return;

        // Scratch buffer; its 1024 bytes cover the 16-byte header plus 8 bytes for each point.
        byte[] data = new byte[1024];
        writeIntLE(data, numberOfPoints, 0);
        writeIntLE(data, mKeyEventAction, EVENT_BYTE_START);
        writeIntLE(data, deviceScreenSize[0], DEVICE_WIDTH_BYTE_START);
        writeIntLE(data, deviceScreenSize[1], DEVICE_HEIGHT_BYTE_START);
        // Point i takes 8 bytes from offset 16 + 8*i, with x in the first four and y in the last
        // four; for i = 1, x is at 24 and y at 28.
        for (int i = 0; i < numberOfPoints; i++) {
            writeIntLE(data, X[i], POINT_X_BYTE_START + i * POINT_BYTE_SIZE);
            writeIntLE(data, Y[i], POINT_Y_BYTE_START + i * POINT_BYTE_SIZE);
        }

        // The copy is trimmed to the header plus the points actually written; for 2 points that is
        // 16 + 2*8 = 32 bytes.
        byte[] finalData = new byte[POINT_X_BYTE_START + numberOfPoints * POINT_BYTE_SIZE];
        System.arraycopy(data, 0, finalData, 0, finalData.length);
        messageManager.sendTouchData(finalData);
    }

    public void sendString(String str){
        if (null == messageManager) return;
        messageManager.sendString(str);
    }

    public void sendVideo(String cid, String vid) {
        if (null == messageManager) return;
        // Sent as a plain string of the form "cid:<cid>,vid:<vid>" through the same path as
        // sendString.
        String str = "cid:" + cid + ",vid:" + vid;
        messageManager.sendString(str);
    }

    /**
     * Stores the int least significant byte first; 0x01020304 becomes the bytes 04 03 02 01 at
     * offset through offset+3, and a negative value keeps its two's-complement bits.
     */
    private void writeIntLE(byte[] data, final int usignedInt, int offset) {
        data[3 + offset] = (byte) (usignedInt >> 24);
        data[2 + offset] = (byte) (usignedInt >> 16);
        data[1 + offset] = (byte) (usignedInt >> 8);
        data[0 + offset] = (byte) (usignedInt >> 0);
    }

    public void setsocket(Socket socket, CoreManager coreManager) {
        if (null == messageManager) return;
        messageManager.setSocket(socket, coreManager);
    }

    public void closeSocket() {
        if (null == messageManager) return;
        messageManager.closeSocket();
    }

    public void tearDown() {
        if (null == messageManager) return;
        messageManager.tearDown();
    }

    public InetSocketAddress getSocketAddress() {
        return lastSocketAddress;
    }
    
    /**
     * Keep-alive and no-delay are set before connecting; a negative port closes the unused socket
     * and returns null.
     */
    public Socket getSocket(final RemoteDevice target) throws GeneralSecurityException,
            IOException {
        Socket socket = new Socket();
        socket.setKeepAlive(true);
        socket.setTcpNoDelay(true);
        if (0 > target.getPort()) {
            // no socket server port; ignore.
            socket.close();
            return null;
        }

        InetSocketAddress inetSocketAddress = new InetSocketAddress(target.getAddress(),
                target.getPort());
        try {
            // Waits at most 3000 ms. Timeouts and I/O errors are caught here, so the socket is
            // returned and its address recorded whether or not the connection succeeded; callers
            // can check isConnected.
            socket.connect(inetSocketAddress, SOCKET_CREATION_TIMEOUT_MS);
        } catch (SocketTimeoutException ste) {
        } catch (IOException ioe) {
        }
        lastSocketAddress = inetSocketAddress;
        return socket;
    }
}
