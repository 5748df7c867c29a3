package com.ixralin.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixralin.app.push.ServerPushService;

/**
 * The push service's five-minute alarm: wakes the service with the TICK command so it keeps its
 * connection alive.
 */
public class TickAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ServerPushService.isEanbled(context)) {
            Intent tick = new Intent(context, ServerPushService.class);
            tick.putExtra("CMD", "TICK");
            context.startService(tick);
        }
    }
}
