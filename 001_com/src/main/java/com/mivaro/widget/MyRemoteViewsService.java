/*
 * Binds the scene-grid widget collection to MyRemoteViewsFactory, building a new factory from the
 * application context for each request; the intent is handed on unused.
 */
package com.mivaro.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyRemoteViewsService extends RemoteViewsService {
        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            return new MyRemoteViewsFactory(getApplicationContext(), intent);
        }


}
