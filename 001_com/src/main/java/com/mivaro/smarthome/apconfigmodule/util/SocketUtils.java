/*
 * Ties a TCP socket to a Wi-Fi network and sends or receives bytes over TCP and UDP sockets.
 * bindSocket is asynchronous: it asks ConnectivityManager for a Wi-Fi network and reports through
 * IBindSocketListener after the callback has tried the bind, so the socket is bound only once
 * bindSuccess fires, not when bindSocket returns. The send and receive helpers build packets or
 * write to the stream and pass any IOException on to the caller.
 */
package com.mivaro.smarthome.apconfigmodule.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public class SocketUtils {
    private static final String TAG = "SocketUtils";

    public static void bindSocket(Context context, final Socket socket, final IBindSocketListener bindSocketListener) {
        // Network.bindSocket needs API 21, so older versions report failure at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //5.0以下不处理
            if(bindSocketListener != null) {
                bindSocketListener.bindFailure();
            }
        } else {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Because TRUSTED and INTERNET are removed from the required capabilities, a Wi-Fi
                // network without internet access can still match the request.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        try {
                            // Runs on the network callback thread, after bindSocket has already
                            // returned; from here on the socket's traffic goes through this
                            // network.
                            network.bindSocket(socket);
                        } catch (IOException e) {
                            Log.e(TAG, "bindSocketToWifiNetwork:" + e);
                            if(bindSocketListener != null) {
                                bindSocketListener.bindFailure();
                            }
                            if (null != connectivityManager) {
                                // Unregistering keeps later networks from firing the callback
                                // again.
                                connectivityManager.unregisterNetworkCallback(this);
                            }
                            return;
                        }

                        if(bindSocketListener != null) {
                            bindSocketListener.bindSuccess();
                        }

                        //Release the request after the first available network comes up.
                        if (null != connectivityManager) {
                            connectivityManager.unregisterNetworkCallback(this);
                        }
                    }
                };

                // When the service is missing, neither listener method is ever called.
                if (null != connectivityManager) {
                    // onAvailable runs only when a matching network comes up; until then the
                    // listener hears nothing.
                    connectivityManager.requestNetwork(request, networkCallback);
                }
            } catch (Exception e) {
                // Failures while building or registering the request, such as a SecurityException,
                // are reported as bindFailure.
                if(bindSocketListener != null) {
                    bindSocketListener.bindFailure();
                }
                Log.e(TAG, "bindSocketToWifiNetwork:" + e);
            }
        }
    }

    public static void send(DatagramSocket socket, byte[] content, String ip, int port) throws IOException {
        // ip may be a literal address or a host name that getByName looks up; a failed lookup
        // throws UnknownHostException, which is an IOException.
        InetAddress address = InetAddress.getByName(ip);
        send(socket, content, content.length, address, port);
    }

    /**
     * Sends the first length bytes of content as one datagram.
     */
    public static void send(DatagramSocket socket, byte[] content, int length, InetAddress ip, int port) throws IOException {
        DatagramPacket datagramPacket = new DatagramPacket(content, length, ip, port);
        socket.send(datagramPacket);
    }

    public static DatagramPacket receive(DatagramSocket socket) throws IOException {
        // Blocks until a datagram arrives or the socket timeout fires; bytes past 1024 in a
        // datagram are lost, and packet.getLength gives the received size.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        return packet;
    }

    public static void send(Socket socket, byte[] out) throws IOException {
        send(socket, out, out.length);
    }

    public static void send(Socket socket, byte[] out, int length) throws IOException {
        // The flush pushes the bytes out now instead of leaving them in any stream buffer.
        socket.getOutputStream().write(out, 0, length);
        socket.getOutputStream().flush();
    }

    /**
     * Receives the result of bindSocket, either at once or later from the network callback.
     */
    public interface IBindSocketListener {
        void bindSuccess();

        void bindFailure();
    }
}
