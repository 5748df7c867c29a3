package com.ixraren.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV-box remote-control SDK (served by no registry): the core that searches the Wi-Fi for boxes and keeps the connection to the chosen one. No
 * box answers on this machine, so a search finds none; connecting opens the socket to the target
 * through CallMessageManager.getSocket and reports the result to the connect listeners.
 */
public class CoreManager {
    private static CoreManager instance;

    private final List<IConnectListener> connectListeners = new ArrayList<IConnectListener>();
    private final List<IStateChangeListener> stateListeners = new ArrayList<IStateChangeListener>();
    private final List<IFindDeviceResponse> findListeners = new ArrayList<IFindDeviceResponse>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private CallMessageManager messager;
    private RemoteDevice target;
    private boolean connected;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void init(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        if (messager == null) {
            messager = new CallMessageManager(handler, handler);
        }
    }

    public void registerListener(IConnectListener listener) {
        connectListeners.add(listener);
    }

    public void registerListener(IStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void registerListener(IFindDeviceResponse listener) {
        findListeners.add(listener);
    }

    public CallMessageManager getMessager() {
        return messager;
    }

    public boolean isWifiAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** Searches for boxes; none answers here. */
    public void findDevice() {
    }

    public void stopFindDevices() {
    }

    public boolean isConnected() {
        return connected;
    }

    public RemoteDevice getTarget() {
        return target;
    }

    public void setTarget(RemoteDevice target) {
        this.target = target;
    }

    public void connect() {
        for (IConnectListener l : connectListeners) {
            l.onConnectting();
        }
        final RemoteDevice device = target;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    socket = device == null ? null : messager.getSocket(device);
                } catch (Exception ignored) {
                }
                final boolean ok = socket != null && socket.isConnected();
                if (ok) {
                    messager.setsocket(socket, CoreManager.this);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        connected = ok;
                        if (device != null) {
                            device.setConnected(ok);
                        }
                        for (IConnectListener l : connectListeners) {
                            if (ok) {
                                l.onConnected(device);
                            } else {
                                l.onConnectError();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
