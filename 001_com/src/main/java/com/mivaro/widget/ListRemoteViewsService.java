/*
 * Binds the device-list widget collection to ListRemoteViewsFactory, building a new factory from
 * the application context for each request; the intent is handed on but not used.
 */
package com.mivaro.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ListRemoteViewsService extends RemoteViewsService {
        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            return new ListRemoteViewsFactory(getApplicationContext(), intent);
        }


}
