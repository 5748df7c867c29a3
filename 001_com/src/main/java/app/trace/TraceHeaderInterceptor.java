/*
 * Tags each outgoing OkHttp request with a fresh trace id and, when the call has a tracked
 * HttpInformationEntry, fills that entry with request details before passing the request on.
 * Entries are looked up in TraceEntryStore.entries by the call's hash code. They are removed in
 * the finally block after the rest of the chain returns or throws, so one interception consumes
 * each entry.
 */
package app.trace;

import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;

import app.solrenor.core.util.AppInfo2;

import app.solrenor.core.store.TraceEntryStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TraceHeaderInterceptor implements Interceptor {

    public static TraceHeaderInterceptor instance = new TraceHeaderInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String hiro_trace_id = AppInfo2.generateTraceId(true);
        // One id goes under two header names, so readers of either header see the same value.
        Request.Builder builder = chain.request().newBuilder().header("hiro_trace_id", hiro_trace_id).header("snTraceId", hiro_trace_id);
        HttpInformationEntry tempEntity = TraceEntryStore.entries.get(chain.call().hashCode());
        // Calls without a tracked entry are passed through unchanged.
        if (tempEntity == null) return chain.proceed(builder.build());

        try {
            if (tempEntity.isAddToHttpList()) builder.header("snTraceType", "SDK");
            Request request = builder.build();

            tempEntity.setHiro_trace_id(hiro_trace_id);
            tempEntity.setRequestHead(request.headers().toString());
            String hostUrlHeader = request.header("solreNorHeaderHost");
            if (!TextUtils.isEmpty(hostUrlHeader)) {
                tempEntity.setRequestHostUrl(TraceEntryStore.resolveHostUrl(request.url().url(), hostUrlHeader));
            }

            String pageSource = request.header("sn_page_source");
            if (!TextUtils.isEmpty(pageSource)) {
                tempEntity.setPageUrl(pageSource);
            }

            HttpInformationEntry.setEntry(tempEntity);
            return chain.proceed(request);
        } catch (IOException e) {
            throw e;
        } catch (Throwable t) {
            TraceEntryStore.recordError(tempEntity, t);
            throw t;
        } finally {
            TraceEntryStore.entries.remove(chain.call().hashCode());
        }
    }
}
