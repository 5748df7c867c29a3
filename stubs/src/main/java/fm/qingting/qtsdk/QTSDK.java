package fm.qingting.qtsdk;

import android.content.Context;

import com.mivaro.standin.QtContentServer;

import fm.qingting.qtsdk.api.QTDataCenter;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.player.QTPlayer;

import java.util.List;

/**
 * Stand-in for the QingTing FM SDK's entry point (vendor SDK, served by no registry). init points the
 * tree's own QTDataCenter, through which all requests go, at the system property "qtsdk.host" or else
 * at the loopback content stand-in (com.mivaro.standin.QtContentServer).
 */
public class QTSDK {
    public static boolean Debug = false;
    private static Context context;
    private static String clientId = "";
    private static QTPlayer player;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        String host = System.getProperty("qtsdk.host");
        QTDataCenter.updateHost(host != null ? host : QtContentServer.start() + "/");
    }

    public static Context getContext() {
        return context;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return "";
    }

    public static synchronized QTPlayer getPlayer() {
        if (player == null) {
            player = new QTPlayer();
        }
        return player;
    }

    public static void requestChannelOnDemand(int channelId, QTCallback<Channel> callback) {
        QTDataCenter.requestChannelOnDemand(channelId, callback);
    }

    public static void requestChannelOnDemandCategories(QTCallback<List<Category>> callback) {
        QTDataCenter.requestChannelOnDemandCategories(callback);
    }
}
