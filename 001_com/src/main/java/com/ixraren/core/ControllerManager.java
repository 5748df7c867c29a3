/*
 * Lazily created singleton that links app-level listeners to CoreManager. init must run first: it
 * registers a connection dispatcher, a state-change listener and a find-device response with
 * CoreManager, then initialises CoreManager with this class's handler and caches its
 * CallMessageManager. Connection events from CoreManager reach ConnectDispatcher, which passes
 * them to every registered IConnectDevListener in the order they were added. findDevices restarts
 * discovery, and only while Wi-Fi is available.
 */
package com.ixraren.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ixraren.core.listener.IConnectDevListener;
import com.ixraren.core.listener.IDiscoeryDevListener;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class ControllerManager {

    static final String TAG = ControllerManager.class.getSimpleName();

    private static List<Activity> mActivityList = new ArrayList<>();
    
    private Context mContext;
    private CoreManager mCoreManager;
    IDiscoeryDevListener mDiscoeryListener;
    List<IConnectDevListener> mListListener = new ArrayList<IConnectDevListener>();
    private Handler mHandler = new ControllerHandler(this);
    
    private IFindDeviceResponse mFindDeviceResponse = new ControllerFindDeviceResponse(this);

    private IStateChangeListener mStateChangeListener = new ControllerStateChangeListener(this);
    
    private CallMessageManager mCallMessageManager;

    private static ControllerManager mControllerManager;

    
    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ControllerManager getInstance() {
        if (mControllerManager == null) {
            mControllerManager = new ControllerManager();
        }
        return mControllerManager;
    }
    
    public void init(Context context){
        mContext = context;
        mCoreManager = CoreManager.getInstance();
        ConnectDispatcher mConnectListener = new ConnectDispatcher();
        mCoreManager.registerListener(mConnectListener);

        mCoreManager.registerListener(mStateChangeListener);

        mCoreManager.registerListener(mFindDeviceResponse);
        mCoreManager.init(context, mHandler);
        
        // Read after CoreManager.init; getCallMessageManager returns null until init has run.
        mCallMessageManager = mCoreManager.getMessager();
    }
    
    /**
     * Any running search is stopped before the Wi-Fi check, so when Wi-Fi is unavailable discovery
     * stays stopped and false is returned.
     */
    public boolean findDevices() {
        if (null == mCoreManager)  return false;
        mCoreManager.stopFindDevices();
        boolean wifiCanUse = false;
        if (mCoreManager.isWifiAvailable()) {
            wifiCanUse = true;
            mCoreManager.findDevice();
            // An empty message goes to mHandler only after a new search has started.
            mHandler.sendEmptyMessage(12356);
        }
        return wifiCanUse;
    }

    /**
     * Returns an empty string when not connected; init must have run, or mCoreManager is null and
     * the call throws NullPointerException.
     */
    public String getDevIP() {
        String ip = "";
        if (mCoreManager.isConnected()) {
            RemoteDevice device = mCoreManager.getTarget();
            InetAddress inetAddress = device.getAddress();
            ip = inetAddress.getHostAddress();
        }
        return ip;
    }
    
    public CoreManager getCoreManager() {
    	return mCoreManager;
    }
    
    public CallMessageManager getCallMessageManager() {
		return mCallMessageManager;
	}
    
    /**
     * Null is ignored and duplicates are kept, so a listener added twice is notified twice.
     */
    public void addConnectListener(IConnectDevListener listener){
        if(listener != null){
            mListListener.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeConnectListener(IConnectDevListener listener){
        if(listener != null){
            mListListener.remove(listener);
        }
    }
    
    public void setDiscoeryListener(IDiscoeryDevListener listener){
        mDiscoeryListener = listener;
    }

    /**
     * Each loop reads the size every pass, so listeners are called in insertion order.
     */
    private class ConnectDispatcher implements IConnectListener{

        @Override
        public void onConnected(RemoteDevice target) {
            for(int i=0;i<mListListener.size();i++){
                  IConnectDevListener listener = mListListener.get(i);
                  listener.onConnect(target);
            }
        }

        @Override
        public void onConnectting() {
            for(int i=0;i<mListListener.size();i++){
                IConnectDevListener listener = mListListener.get(i);
                listener.onConnecting();
           }
        }

        @Override
        public void onConnectError() {
            // A connection error is reported to listeners as onDisConnect.
            for(int i=0;i<mListListener.size();i++){
                IConnectDevListener listener = mListListener.get(i);
                listener.onDisConnect();
           }
        }
    }
}
