/*
 * Receives system broadcasts and routes them by action. A connectivity change becomes a network
 * state number that is pushed to each registered NetChangeListener. The reconnect action, whose
 * string is ReconnectAlarm's constant, makes ConnectionManager try to reconnect. Listeners live in
 * one static list shared by all receiver instances, and each access to that list is synchronized
 * on the list itself.
 */
package com.mivaro.shlinepush.service.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.utils.LogX;
import com.mivaro.shlinepush.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadCast extends BroadcastReceiver {

    private static final String TAG="NetWorkBroadCast";

    public interface NetChangeListener{
        void onNetChaned(int status);
    }

    /**
     * Static, so listeners can be added before any receiver exists. Duplicates are not filtered,
     * so a listener added twice is called twice.
     */
    private static List<NetChangeListener> mNetListeners = new ArrayList<>();

    public static void addNetListener(NetChangeListener listener){

        synchronized (mNetListeners){
            mNetListeners.add(listener);
        }
    }

    public static void removeNetListener(NetChangeListener listener){
        synchronized (mNetListeners){
            if( mNetListeners.contains(listener)){
                mNetListeners.remove(listener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent==null || intent.getAction()==null){
            LogX.w(TAG,"NetWorkBroadCast recived null action");
            return;
        }

        /*网络变化时通知所有监听器当前网络状态*/
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            int networkState = NetworkUtil.getNetworkState (context);
            List<NetChangeListener> listeners;
            // Callbacks run on a copy taken under the lock, so a listener may add or remove
            // listeners while being notified without disturbing the loop.
            synchronized (mNetListeners){
                listeners = new ArrayList<>(mNetListeners);
            }
            for (NetChangeListener listener : listeners) {
                listener.onNetChaned (networkState);
            }
        }else if(ReconnectAlarm.INTENT_ACTION_RECONNECT.equals(intent.getAction())){
            LogX.w(TAG,"NetWorkBroadCast recived reconnect action");
            ConnectionManager.getInstance().tryReconnect();
        }
    }


}
