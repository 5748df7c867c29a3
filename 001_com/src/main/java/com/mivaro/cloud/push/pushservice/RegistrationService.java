/*
 * Turns incoming intents into push-service work. A token action starts a channel token request. A
 * call action picks one of four request types by its "method" extra, wraps the intent in a
 * MethodMsg, and runs the matching MethodImpl subclass on a five-thread pool. Each task does its
 * own network and token checks and reports its outcome by broadcast, so handleIntent returns
 * before any request finishes.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.content.Intent;

import com.mivaro.cloud.push.pushservice.method.Bind;
import com.mivaro.cloud.push.pushservice.method.DelTags;
import com.mivaro.cloud.push.pushservice.method.MethodImpl;
import com.mivaro.cloud.push.pushservice.method.MethodMsg;
import com.mivaro.cloud.push.pushservice.method.SetTags;
import com.mivaro.cloud.push.pushservice.method.Unbind;
import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.MethodImplThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RegistrationService {
    private static String TAG = RegistrationService.class.getSimpleName();

    /**
     * Fixed pool of five threads; newFixedThreadPool queues further tasks without bound, so a
     * burst of calls waits rather than being rejected.
     */
    private ExecutorService mExecutorService;

    private Context mContext;

    RegistrationService(Context context) {
        mContext = context;
        // The returned instance is not kept; later code fetches it again through getInstance.
        TokenRequestManager.getInstance();
        mExecutorService = Executors.newFixedThreadPool(5,
                new MethodImplThreadFactory("PushService-MethodthreadPool"));
    }

    /**
     * Returns true for the token or call action, even when the call names an unknown method, which
     * is then ignored; returns false for a null intent or any other action.
     */
    public boolean handleIntent(Intent intent) {
        boolean result = false;
        if (intent == null)
            return result;
        LogUtil.d(TAG, "handle intent : " + intent);
        String action = intent.getAction();
        if ("com.mivaro.cloud.push.pushservice.action.TOKEN".equals(action)) {
            LogUtil.d(TAG, "receive request token action");
            // A token is requested only when no channel exists; with a channel already present the
            // intent is acknowledged and nothing else happens.
            if (!TokenRequestManager.getInstance().isChannelExist()) {
                TokenRequestManager.getInstance().requestToken(mContext, true);
            }
            return true;
        } else if ("com.mivaro.cloud.push.pushservice.action.CALL".equals(action)) {
            String method = intent.getStringExtra("method");
            LogUtil.d(TAG, "receive method param is " + method);
            if ("method_register".equals(method)) {
                bind(intent);
            } else if ("method_unregister".equals(method)) {
                unbind(intent);
            } else if ("method_subscribe_tags".equals(method)) {
                setTags(intent);
            } else if ("method_unsubscribe_tags".equals(method)) {
                delTags(intent);
            }
            return true;
        } else {
            return result;
        }
    }

    private void bind(Intent intent) {
        MethodMsg request = new MethodMsg(intent);
        LogUtil.d(TAG, "register packageName is " + request.mPackageName + "userId is " + request.mUserId
                + "appId is " + request.mAppId);
        submit(new Bind(request, mContext));
    }

    private void unbind(Intent intent) {
        MethodMsg request = new MethodMsg(intent);
        LogUtil.d(TAG, "unregister packageName is " + request.mPackageName + "userId is " + request.mUserId
                + "appId is " + request.mAppId);
        submit(new Unbind(request, mContext));
    }

    private void setTags(Intent intent) {
        MethodMsg request = new MethodMsg(intent);
        // The tags extra is passed through as one string and is null if the sender omitted it.
        String tags = intent.getStringExtra("tags");
        LogUtil.d(TAG, "subscribe packageName is " + request.mPackageName + ", tags is " + tags);
        submit(new SetTags(request, mContext, tags));
    }

    private void delTags(Intent intent) {
        MethodMsg request = new MethodMsg(intent);
        String tags = intent.getStringExtra("tags");
        LogUtil.d(TAG, "unsubscribe packageName is " + request.mPackageName + ", tags is " + tags + "userId is "
                + request.mUserId);
        submit(new DelTags(request, mContext, tags));
    }

    /**
     * Public so other code can queue a MethodImpl directly; its run method executes on a pool
     * thread, not on the caller's.
     */
    public void submit(MethodImpl method) {
        mExecutorService.submit(method);
    }

}
