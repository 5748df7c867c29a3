/*
 * Lazily creates one process-wide manager that holds a single Volley RequestQueue built from the
 * application context, and adds requests to it. Only the context from the first getInstance call
 * is used; later contexts are ignored.
 */
package com.galdarix.uhome.uAccount.request;

import android.content.Context;

import com.galdarix.library.volley.Request;
import com.galdarix.library.volley.RequestQueue;
import com.galdarix.library.volley.toolbox.Volley;

public class RequestManager2 {

    private static RequestManager2 instance;

    private RequestQueue requestQueue;

    private static Context context;

    private RequestManager2(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized RequestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager2(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

}
