/*
 * Decorates OkHttp 2's `Internal` hooks by forwarding each method to a wrapped `Internal` and
 * adding connection timing when the collector is enabled. `network` wraps the result in
 * `SNNetwork`. `connectAndSetOwner` stamps `connectStart` before connecting and either
 * `connectEnd` or `secureConnEnd` after it. `apply`, which configures TLS on a socket, stamps
 * `connectEnd` before and `secureConnStart` after. All stamps go to the shared entry of the
 * `HttpCollector` singleton. `connectAndSetOwner` decides which end stamp to write from whether
 * `secureConnStart` is nonzero, and in this class only `apply` sets that field. When the collector
 * is disabled, every method is a plain pass-through.
 */
package com.squareup.okhttp;

import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.Network;
import com.squareup.okhttp.internal.RouteDatabase;
import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.RouteException;
import com.squareup.okhttp.internal.http.Transport;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatLog;
import com.mivaro.statistics.tools.collect.HttpCollector;
import com.mivaro.statistics.tools.hook.SNNetwork;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * 包装 Internal，在建连和 TLS 握手时记录耗时
 *
 */
public class SNInternal extends Internal {
    
    /**
     * The delegate that receives every call; the methods that add nothing simply return its
     * result.
     */
    private Internal internal;
    
    public SNInternal(Internal internal) {
        this.internal = internal;
    }

    @Override
    public Transport newTransport(Connection connection, HttpEngine httpEngine) throws IOException {
        return internal.newTransport(connection, httpEngine);
    }

    @Override
    public boolean clearOwner(Connection connection) {
        return internal.clearOwner(connection);
    }

    @Override
    public void closeIfOwnedBy(Connection connection, Object owner) throws IOException {
        internal.closeIfOwnedBy(connection, owner);
    }

    @Override
    public int recycleCount(Connection connection) {
        return internal.recycleCount(connection);
    }

    @Override
    public void setProtocol(Connection connection, Protocol protocol) {
        internal.setProtocol(connection, protocol);
    }

    @Override
    public void setOwner(Connection connection, HttpEngine httpEngine) {
        internal.setOwner(connection, httpEngine);
    }

    @Override
    public boolean isReadable(Connection pooled) {
        return internal.isReadable(pooled);
    }

    @Override
    public void addLenient(Headers.Builder builder, String line) {
        internal.addLenient(builder, line);
    }

    @Override
    public void addLenient(Headers.Builder builder, String name, String value) {
        internal.addLenient(builder, name, value);
    }

    @Override
    public void setCache(OkHttpClient client, InternalCache internalCache) {
        internal.setCache(client, internalCache);
    }

    @Override
    public InternalCache internalCache(OkHttpClient client) {
        return internal.internalCache(client);
    }

    @Override
    public void recycle(ConnectionPool connectionPool, Connection connection) {
        internal.recycle(connectionPool, connection);
    }

    @Override
    public RouteDatabase routeDatabase(OkHttpClient client) {
        return internal.routeDatabase(client);
    }

    @Override
    public Network network(OkHttpClient client) {
        // The wrapper is created anew on each call; when collection is disabled, the delegate's
        // network is returned as is.
        if (HttpCollector.isDisabled()) {
            return internal.network(client);
        }
        return new SNNetwork(internal.network(client));
    }

    @Override
    public void setNetwork(OkHttpClient client, Network network) {
        internal.setNetwork(client, network);
    }

    @Override
    public void connectAndSetOwner(OkHttpClient client, Connection connection, HttpEngine owner, Request request) throws RouteException {
        
        if (HttpCollector.isDisabled()) {
            internal.connectAndSetOwner(client, connection, owner, request);
            return;
        }
        
        StatLog.log("SNInternal connectAndSetOwner start, set connectStart time");
        HttpInformationEntry entry= HttpCollector.getInstance().getEntry();
        // A connection that is already connected, such as a reused one, leaves `connectStart` at
        // whatever the entry held.
        if (!connection.isConnected()) {
            entry.connectStart = System.currentTimeMillis();
        }
        internal.connectAndSetOwner(client, connection, owner, request);
        // The end stamp depends on whether TLS was set up. For plain HTTP, `secureConnStart` is 0,
        // so `connectEnd` is stamped here after connecting. For TLS, `apply` has already stamped
        // `connectEnd` and `secureConnStart`, so only `secureConnEnd` is stamped here.
        if (entry.secureConnStart != 0) {
            entry.secureConnEnd = System.currentTimeMillis();
            StatLog.log("SNInternal connectAndSetOwner end, set secureConnEnd time");
        } else {
            entry.connectEnd = System.currentTimeMillis();
            StatLog.log("SNInternal connectAndSetOwner end, set connectEnd time");
        }


    }

    @Override
    public void callEnqueue(Call call, Callback responseCallback, boolean forWebSocket) {
        internal.callEnqueue(call, responseCallback, forWebSocket);
    }

    @Override
    public void callEngineReleaseConnection(Call call) throws IOException {
        internal.callEngineReleaseConnection(call);
    }

    @Override
    public Connection callEngineGetConnection(Call call) {
        return internal.callEngineGetConnection(call);
    }

    @Override
    public BufferedSource connectionRawSource(Connection connection) {
        return internal.connectionRawSource(connection);
    }

    @Override
    public BufferedSink connectionRawSink(Connection connection) {
        return internal.connectionRawSink(connection);
    }

    @Override
    public void connectionSetOwner(Connection connection, Object owner) {
        internal.connectionSetOwner(connection, owner);
    }

    @Override
    public void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback) {
        if (HttpCollector.isDisabled()) {
            internal.apply(tlsConfiguration, sslSocket, isFallback);
            return;
        }
        
        StatLog.log("SNInternal apply start, set connectEnd time");
        HttpInformationEntry entry = HttpCollector.getInstance().getEntry();
        // Stamped before TLS is configured, so `connectEnd` marks the end of the socket connect
        // rather than of the handshake.
        entry.connectEnd = System.currentTimeMillis();
        internal.apply(tlsConfiguration, sslSocket, isFallback);
        // A nonzero value here is what makes `connectAndSetOwner` record `secureConnEnd` instead
        // of `connectEnd`.
        entry.secureConnStart = System.currentTimeMillis();
        StatLog.log("SNInternal apply end, set secureConnStart time");
    }
    
}
