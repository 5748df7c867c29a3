/*
 * Builds the Apache DefaultHttpClient subclass that swaps in SN-prefixed connection and redirect
 * components, but only once StatisticsManager reports itself initialized; before that, both
 * factory hooks fall back to the stock base-class versions. The base class calls the two create
 * hooks lazily when it first needs a connection manager or redirect handler, so the initialization
 * check happens at that moment rather than at construction. The static init overloads carry
 * @TraceConstructor and return the instance typed as the base class. getEntry exposes the
 * HttpInformationEntry held by the StatisticsManager singleton.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.StatLog;
import com.mivaro.statistics.tools.core.StatisticsManager;

import org.apache.http.client.RedirectHandler;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

public class SNDefaultHttpClient extends org.apache.http.impl.client.DefaultHttpClient{
    
    public SNDefaultHttpClient(HttpParams httpParams) {
        super(httpParams);
    }
    
    public SNDefaultHttpClient(ClientConnectionManager manager,HttpParams httpParams) {
        super(manager,httpParams);
    }

    @TraceConstructor
    public static org.apache.http.impl.client.DefaultHttpClient init(){
        return new SNDefaultHttpClient();
    }
    @TraceConstructor
    public static org.apache.http.impl.client.DefaultHttpClient init(HttpParams httpParams){
        return new SNDefaultHttpClient(httpParams);
    }
    @TraceConstructor
    public static org.apache.http.impl.client.DefaultHttpClient init(ClientConnectionManager manager,HttpParams httpParams){
        return new SNDefaultHttpClient(manager,httpParams);
    }
    
    /**
     * Passing null for both the manager and the params leaves the base class to create each of
     * them through its create hooks when first requested.
     */
    public SNDefaultHttpClient() {
        super(null, null);
    }
    
    public HttpInformationEntry getEntry() {
        return StatisticsManager.getInstance().getHttpInformationEntry();
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
    	// When statistics are not initialized, the stock connection manager is used, so requests
    	// go through without the SN connection manager.
    	if(StatisticsManager.isNotInitialized()){
    		StatLog.log("not init ...createClientConnectionManager");
    		return super.createClientConnectionManager();
    	}
        // The registry maps plain http to port 80 and https to port 443 with the default socket
        // factories, and it is handed to whichever manager is built below.
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register( new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager connectionManager;
        HttpParams params = getParams();
        ClientConnectionManagerFactory factory = null;
        // A factory object set in the params takes precedence, and the class-name parameter is
        // consulted only when no object is set.
        factory = (ClientConnectionManagerFactory) params.getParameter(ClientPNames.CONNECTION_MANAGER_FACTORY_OBJECT);
        if (factory == null) {
            String className = (String) params.getParameter(ClientPNames.CONNECTION_MANAGER_FACTORY_CLASS_NAME);
            if (className != null) {
                try {
                    Class<?> clazz = Class.forName(className);
                    // Reflection needs an accessible no-argument constructor, and each failure is
                    // rethrown unchecked, so a bad class name fails client setup instead of
                    // silently falling back.
                    factory = (ClientConnectionManagerFactory) clazz.newInstance();
                } catch (ClassNotFoundException ex) {
                    throw new IllegalStateException("Invalid class name: " + className);
                } catch (IllegalAccessException ex) {
                    throw new IllegalAccessError(ex.getMessage());
                } catch (InstantiationException ex) {
                    throw new InstantiationError(ex.getMessage());
                }
            }
        }
        if(factory != null) {
            connectionManager = factory.newInstance(params, registry);
        } else {
            // Without any configured factory, the default becomes SNSingleClientConnManager built
            // from the same params and registry.
            connectionManager = new SNSingleClientConnManager(getParams(), registry);
        }
        return connectionManager;
    }

    @Override
    protected RedirectHandler createRedirectHandler() {
    	if(StatisticsManager.isNotInitialized()){
    		StatLog.log("not init ...createRedirectHandler");
    		return super.createRedirectHandler();
    	}
        // The handler receives this client instance, so it is tied to the client that created it.
        return new SNRedirectHandler(this);
    }
}
