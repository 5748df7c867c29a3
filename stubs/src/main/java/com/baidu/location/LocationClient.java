// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): start() hands each
// registered listener the device's last known fix from Android's LocationManager (none when the
// device has none or the app lacks the permission).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> oldListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private static boolean agreePrivacy;

    /** The user's consent to the location privacy terms; set before a client is made. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        oldListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        oldListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Gives at most one fix, synchronously within this call, from the newest last-known Android
     * fix with its coordinates unconverted; scanSpan, coorType and isNeedAddress are ignored,
     * unlike the Baidu SDK, which reports asynchronously in the requested coordinate type and
     * repeats every scanSpan.
     */
    public void start() {
        started = true;
        if (!agreePrivacy) {
            return;
        }
        Location last = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        if (last != null) {
            BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            for (BDLocationListener listener : new ArrayList<>(oldListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    }

    public void stop() {
        started = false;
    }
}
