/*
 * Sends one text message over a fresh TCP connection and returns everything the peer writes until
 * it closes its side. Each sendMsg call opens, uses and closes its own socket, so the instance
 * keeps only host and port between calls. Errors are logged, not thrown, and the caller gets
 * whatever was read before the error, or an empty string.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.socket;

import com.mivaro.smarthome.utils.LogX;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketClient {
    private static final String TAG = "SocketClient";
    private String host;
    private int port;

    public SocketClient(String host,int port){
        this.host = host;
        this.port = port;
    }

    public String sendMsg(String msg) {
        String response = "";

        Socket socket = new Socket();
        try {
            // With a 15 s read timeout, a peer that stays silent without closing makes read throw,
            // which ends the call with the partial response.
            socket.setSoTimeout(15000);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            // Linger on with 15 s makes close wait up to that long for unsent data to go out.
            socket.setSoLinger(true,15);
        } catch (SocketException e) {
            LogX.e(TAG, "sendMsg:e="+e);
        }
        InetSocketAddress remoteAddr = new InetSocketAddress(host,port);
        BufferedReader in = null;
        BufferedWriter out = null;

        try {
            // The connect attempt also gives up after 15 s.
            socket.connect(remoteAddr, 15000);
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            in = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));

            // No terminator or length prefix is added; the text goes out as given, encoded in the
            // platform default charset.
            out.write(msg);
            out.flush();
            char[] b = new char[1024];
            int readLen;
            while ((readLen = in.read(b)) != -1) {
                // Only the first readLen chars of the reused buffer are new. For example, a
                // 10-char chunk after a full 1024-char one must not pick up the stale chars 10 to
                // 1023.
                response = response + new String(b).substring(0, readLen);
            }
            LogX.d(TAG, "sendMsg:response=" + response);
        } catch (IOException e) {
            LogX.e(TAG, "sendMsg:e=" + e);
        } catch (Exception e2) {
            LogX.e(TAG, "sendMsg:e=" + e2);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogX.e(TAG, "sendMsg:e="+e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogX.e(TAG, "sendMsg:e="+e);
                }
            }
            try {
                // Closing a stream already closes the socket; this call also covers a failed
                // connect, where no streams were created.
                socket.close();
            } catch (IOException e) {
                LogX.e(TAG, "sendMsg:e="+e);
            }
        }

        return response;
    }

}
