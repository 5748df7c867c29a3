/*
 * Looks for "_smarthome._tcp.local." services on the local network with JmDNS and passes the first
 * resolved one to handleRouter. discovery() starts a background thread that runs setup(), which
 * takes a Wi-Fi multicast lock, creates the JmDNS instance and registers a listener. Added
 * services are asked to resolve, and resolved ones have their TXT text split into name, uuid and
 * pid. destory() tears down the timer, listener, JmDNS and lock, and can be called by the caller,
 * by the timeout timer or by setup itself.
 */
package com.mivaro.smarthome.utils.mdns;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.miot.android.socket.Tools;
import com.mivaro.smarthome.bean.FindRouterListData;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class MdnsDiscovery {
    public static final int MDNS_DISCOVERY_SUCCESS_WHAT = 1000;
    private static final String TAG = "MdnsDiscovery";
    private JmDNS mJmdns;
    private ServiceListener mServiceListener;
    private Context mContext;
    private boolean mIsDestroy = false;
    /**
     * Once set by the first resolved service, later resolutions return early, so at most one
     * device is handled per instance.
     */
    private boolean mIsSendMsg = false;
    private final static String mType = "_smarthome._tcp.local.";
    private WifiManager.MulticastLock mLock;
    private HandleRouterShow rule;
    private MdnsShowUi showUi;
    private boolean automateDestory = false;
    private long delay;
    private Timer timer;
    private TimerTask timeTask;

    public interface MdnsShowUi {
        void showUi(FindRouterListData data);
    }

    public MdnsDiscovery(Context context, MdnsShowUi showUi, HandleRouterShow rule) {
        this.mContext = context;
        this.showUi = showUi;
        this.rule = rule;
    }

    public MdnsDiscovery(Context context, MdnsShowUi showUi, HandleRouterShow rule, long delay) {
        this.mContext = context;
        this.showUi = showUi;
        this.rule = rule;
        this.delay = delay;
        // Only this constructor turns on the timeout; with the three-argument one no timer exists
        // and discovery runs until destory is called.
        this.automateDestory = true;
        // A daemon timer thread does not keep the process alive. When the delay passes, the task
        // destroys the search and then reports null to showUi.
        this.timer = new Timer(true);
        this.timeTask = new TimerTask() {
            @Override
            public void run() {
                destory();
                showUi.showUi(null);
            }
        };
    }

    public void discovery() {
        if (automateDestory) {
            // The timeout is counted from the call to discovery, not from when setup finishes on
            // the background thread.
            this.timer.schedule(this.timeTask, delay);
        }
        new MdnsDiscoveryThread().start();
    }

    /**
     * Synchronized so that the timer thread, the caller and setup's own check cannot tear down the
     * same resources at once. Each resource is nulled after release, so a second call skips it.
     */
    public synchronized void destory() {
        try {
            if (this.timeTask != null) {
                this.timeTask.cancel();
                this.timeTask = null;
            }
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            // The flag is set before cleanup so that a setup still running on the discovery thread
            // sees it and cleans up what it creates afterwards.
            this.mIsDestroy = true;
            if (mJmdns != null) {
                if (mServiceListener != null) {
                    mJmdns.removeServiceListener(mType, mServiceListener);
                    mServiceListener = null;
                }
                mJmdns.unregisterAllServices();
                try {
                    mJmdns.close();
                } catch (IOException e) {
                    LogX.e(TAG, "destory:e=" + e);
                }
                mJmdns = null;
            }
            // The lock is reference-counted, so this one release balances the single acquire in
            // setup.
            if (mLock != null) {
                mLock.release();
                mLock = null;
            }
        }catch (Exception e) {
            Log.e(TAG, "destory:e=" + e);
        }
    }

    public class MdnsDiscoveryThread extends Thread {
        private MdnsDiscoveryThread() {
        }

        @Override
        public void run() {
            setup();
        }
    }

    private void setup() {
        LogX.d(TAG, "setup");
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The same lock object is also stored in the static Tools.lock; here it is released only
        // through mLock in destory.
        Tools.lock = mLock = manager.createMulticastLock("mylockthereturn");
        Tools.lock.setReferenceCounted(true);
        Tools.lock.acquire();
        try {
            mJmdns = JmDNS.create(java.net.InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of("224.0.0.251"))); // the search stays on the LAN host setting's machine
            mJmdns.addServiceListener(mType, mServiceListener = new ServiceListener() {
                @Override
                public void serviceRemoved(ServiceEvent event) {
                    LogX.d(TAG, "serviceRemoved:");
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    LogX.d(TAG, "serviceResolved:");
                    if (mIsSendMsg) {
                        return;
                    } else {
                        mIsSendMsg = true;
                    }
                    ServiceInfo info = event.getInfo();
                    if (info == null) {
                        return;
                    }
                    String hostAddress = info.getHostAddress();
                    int port = info.getPort();
                    String text = new String(info.getTextBytes());
                    LogX.d(TAG, "serviceResolved:hostAddress=" + hostAddress
                            + ";port=" + port + ";text=" + text);
                    // TXT record: device name first, then "uuid=..." and "pid=..."
                    if(!TextUtils.isEmpty(text)) {
                        int indexUuid = 0, indexPid = 0;
                        // Parsing needs both keys, with "pid=" after "uuid="; otherwise the text
                        // is ignored.
                        if((indexUuid = text.indexOf("uuid=")) >=0 &&  (indexPid = text.indexOf("pid=")) > indexUuid) {
                            // For example, with "uuid=" at index 12 and "pid=" at 30, uuid is
                            // chars 17 to 28, pid is everything from 34, and the name is chars 5
                            // to 10. The one character before each key is dropped as a separator.
                            String uuid = text.substring(indexUuid + 5, indexPid - 1);
                            String pid = text.substring(indexPid + 4);
                            String deviceName = text.substring(5, indexUuid - 1);
                            handleRouter(deviceName, pid, uuid);
                        }
                    }
                }

                @Override
                public void serviceAdded(ServiceEvent event) {
                    LogX.d(TAG, "serviceAdded:");
                    // Asks JmDNS to fetch the added service's details with a timeout of 1; when
                    // they arrive, serviceResolved is called.
                    mJmdns.requestServiceInfo(event.getType(), event.getName(), 1);
                }
            });
            // If destory ran while setup was still creating JmDNS, it found nothing to close.
            // Calling it again here releases the listener, JmDNS and lock that were just made.
            synchronized (this) {
                if (mIsDestroy) {
                    destory();
                }
            }

        } catch (IOException e) {
            LogX.e(TAG, "discovery:e=" + e);
        } catch (Exception e) {
            LogX.e(TAG, "discovery:e=" + e);
        }

    }

    /**
     * 处理发现的设备
     * @param deviceName 设备名称
     * @param pid 设备的pid
     * @param uuid 设备的uuid
     */
    public void handleRouter(String deviceName, String pid, String uuid) {
        this.rule.ordinal();
    }

}
