/*
 * Serves an OkHttp call through HttpURLConnection objects that, for http and https URLs, are
 * backed by a Cronet engine. intercept records the URL and start time. startRequest then opens and
 * configures the connection from the OkHttp Request and client settings, connects and writes the
 * body, and transformResponse turns the connection's status, headers, stream and TLS details back
 * into an OkHttp Response. One instance keeps one connection in mConn plus the connected flag, so
 * it serves a single request, and cancel disconnects that same connection.
 */
package com.mivaro.maa.cronet;

import com.mivaro.maa.cronet.urlconnection.MAAHttpURLConnection;
import com.mivaro.maa.cronet.urlconnection.MAAHttpsURLConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.SNLog;
import okhttp3.TlsVersion;
import okhttp3.cronet.internal.http.CronetInterceptorChain;
import okhttp3.internal.Internal;
import okhttp3.internal.http.HttpMethod;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.chromium.net.CronetEngine;

public class CronetURLConnInterceptor
  implements Interceptor
{
  private static final String TAG = "CronetURLConnInterceptor";
  /**
   * Set by intercept from the chain; the chain must be a CronetInterceptorChain or the cast throws
   * ClassCastException.
   */
  public CronetInterceptorChain cronetChain;
  public boolean connected = false;
  private final OkHttpClient mOkhttpClient;
  private CronetEngine mCronetEngine;
  public HttpURLConnection mConn;
  private boolean isCanceled;
  private String mUrl;
  
  public CronetURLConnInterceptor(OkHttpClient paramOkHttpClient, CronetEngine paramCronetEngine)
  {
    mOkhttpClient = paramOkHttpClient;
    mCronetEngine = paramCronetEngine;
  }
  
  /**
   * Returns a copy without Accept-Encoding; createOkBody passes response bytes through as read,
   * with no decompression step in this class.
   */
  private Request bridgeOKHeader(Request paramRequest)
  {
    Request.Builder localBuilder = paramRequest.newBuilder();
    if (paramRequest.header("Accept-Encoding") != null) {
      localBuilder.removeHeader("Accept-Encoding");
    }
    return localBuilder.build();
  }
  
  /**
   * Cookie headers are merged into one value joined by ";" with no space, e.g. "a=1" and "b=2"
   * give "a=1;b=2". Every other header goes through addRequestProperty, so repeated names stay
   * repeated. paramString is only used in the debug log.
   */
  public static void convertRequestHeaders(String paramString, Headers paramHeaders, HttpURLConnection paramHttpURLConnection)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    int j = paramHeaders.size();
    int i = 0;
    while (i < j)
    {
      String str1 = paramHeaders.name(i);
      String str2 = paramHeaders.value(i);
      if ("Cookie".equalsIgnoreCase(str1))
      {
        if (localStringBuilder.length() > 0) {
          localStringBuilder.append(";");
        }
        localStringBuilder.append(str2);
      }
      else
      {
        paramHttpURLConnection.addRequestProperty(str1, str2);
      }
      i += 1;
    }
    if (localStringBuilder.length() > 0) {
      paramHttpURLConnection.addRequestProperty("Cookie", localStringBuilder.toString());
    }
    SNLog.d("CronetURLConnInterceptor", "url:%s, networkRequest->headers: %s", new Object[] { paramString, paramHeaders.toString() });
  }
  
  /**
   * The stream is wrapped once, so every source() call returns the same buffered source and the
   * body can be read only once; contentType is parsed from the raw header on each call and is null
   * when the header is missing.
   */
  private static ResponseBody createOkBody(InputStream paramInputStream, final long paramLong, final String paramString)
  {
    final BufferedSource localBufferedSource = Okio.buffer(Okio.source(paramInputStream));
    return new ResponseBody()
    {
      @Override
      public long contentLength()
      {
        return paramLong;
      }
      
      @Override
      public MediaType contentType()
      {
        if (paramString == null) {
          return null;
        }
        return MediaType.parse(paramString);
      }
      
      @Override
      public BufferedSource source()
      {
        return localBufferedSource;
      }
    };
  }
  
  /**
   * Null keys are skipped, since HttpURLConnection reports the status line under a null key;
   * addLenient accepts names and values the strict Headers.Builder would reject.
   */
  public static Headers extractOkHeaders(Map<String, List<String>> paramMap)
  {
    Headers.Builder localBuilder = new Headers.Builder();
    Iterator<Map.Entry<String, List<String>>> localIterator = paramMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry<String, List<String>> localEntry = localIterator.next();
      String str = localEntry.getKey();
      if (str != null)
      {
        Iterator<String> localValueIterator = localEntry.getValue().iterator();
        while (localValueIterator.hasNext())
        {
          String str2 = localValueIterator.next();
          Internal.instance.addLenient(localBuilder, str, str2);
        }
      }
    }
    return localBuilder.build();
  }
  
  private void startRequest(Request paramRequest)
    throws IOException
  {
    // A second call on the same instance returns here, and transformResponse then reads the
    // connection opened by the first call.
    if (connected) {
      return;
    }
    this.mConn = ((HttpURLConnection)openConnection(paramRequest.url().url()));
    Request localRequest = bridgeOKHeader(paramRequest);
    if (HttpMethod.permitsRequestBody(localRequest.method()))
    {
      if (localRequest.body() != null) {
        this.mConn.setDoOutput(true);
      }
      if (localRequest.header("Content-Type") == null) {
        this.mConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      }
    }
    convertRequestHeaders(this.mUrl, localRequest.headers(), this.mConn);
    // Only no-cache on the request is mapped, by turning off the connection's cache use; other
    // Cache-Control directives are not carried over.
    if (localRequest.cacheControl().noCache()) {
      this.mConn.setUseCaches(false);
    }
    this.mConn.setRequestMethod(localRequest.method());
    // Timeouts come from the OkHttpClient, not from the MAAGlobal values the engine was built
    // with.
    this.mConn.setReadTimeout(this.mOkhttpClient.readTimeoutMillis());
    this.mConn.setConnectTimeout(this.mOkhttpClient.connectTimeoutMillis());
    // HTTPS connections take the client's hostname verifier and socket factory, and
    // redirect-following uses followSslRedirects instead of followRedirects.
    if (paramRequest.isHttps())
    {
      ((HttpsURLConnection)this.mConn).setHostnameVerifier(this.mOkhttpClient.hostnameVerifier());
      ((HttpsURLConnection)this.mConn).setSSLSocketFactory(this.mOkhttpClient.sslSocketFactory());
      this.mConn.setInstanceFollowRedirects(this.mOkhttpClient.followSslRedirects());
    }
    else
    {
      this.mConn.setInstanceFollowRedirects(this.mOkhttpClient.followRedirects());
    }
    this.mConn.connect();
    // Set right after connect, so cancel() only disconnects a connection that was actually opened.
    this.connected = true;
    OutputStream localOutputStream = this.mConn.getOutputStream();
    if (localOutputStream != null)
    {
      // The request body is written through a CountingSink that tallies bytes in successfulCount;
      // closing the buffered sink flushes it and closes the connection's output stream.
      BufferedSink localBufferedSink = Okio.buffer(new CountingSink(Okio.sink(localOutputStream)));
      paramRequest.body().writeTo(localBufferedSink);
      localBufferedSink.close();
    }
  }
  
  private Handshake transformHandshake(HttpsURLConnection paramHttpsURLConnection)
    throws Exception
  {
    // The TLS version is always reported as TLS_1_2 whatever was negotiated, and missing
    // certificate arrays become empty lists.
    return Handshake.get(TlsVersion.TLS_1_2, CipherSuite.forJavaName(paramHttpsURLConnection.getCipherSuite()), paramHttpsURLConnection.getServerCertificates() != null ? Arrays.asList(paramHttpsURLConnection.getServerCertificates()) : Collections.emptyList(), paramHttpsURLConnection.getLocalCertificates() != null ? Arrays.asList(paramHttpsURLConnection.getLocalCertificates()) : Collections.emptyList());
  }
  
  private Response transformResponse(Request paramRequest, long paramLong)
    throws IOException
  {
    // Status 400 or above reads the error stream, e.g. a 404 body comes from getErrorStream; a
    // null stream becomes an empty one so the Response always has a body.
    InputStream localInputStream = this.mConn.getResponseCode() >= 400 ? this.mConn.getErrorStream() : this.mConn.getInputStream();
    if (localInputStream == null) {
      localInputStream = new ByteArrayInputStream(new byte[0]);
    }
    Response.Builder localBuilder = new Response.Builder();
    localBuilder.request(paramRequest);
    // The protocol is fixed at HTTP/1.1 regardless of what the connection used.
    localBuilder.protocol(Protocol.HTTP_1_1);
    localBuilder.code(this.mConn.getResponseCode());
    localBuilder.message(this.mConn.getResponseMessage());
    localBuilder.sentRequestAtMillis(paramLong);
    localBuilder.receivedResponseAtMillis(System.currentTimeMillis());
    Headers localHeaders = extractOkHeaders(this.mConn.getHeaderFields());
    localBuilder.headers(localHeaders);
    // Without Content-Length the body length is -1, which OkHttp treats as unknown.
    long l = localHeaders.get("Content-Length") != null ? Long.valueOf(localHeaders.get("Content-Length")).longValue() : -1L;
    if (paramRequest.url().isHttps()) {
      try
      {
        // Any handshake failure, such as an unknown cipher-suite name, is rethrown as an
        // IOException carrying only the message.
        localBuilder.handshake(transformHandshake((HttpsURLConnection)this.mConn));
      }
      catch (Exception localException)
      {
        throw new IOException(localException.getMessage());
      }
    }
    localBuilder.body(createOkBody(localInputStream, l, localHeaders.get("Content-Type")));
    return localBuilder.build();
  }
  
  /**
   * Before connect this only sets the flag that isCanceled() reports and leaves the connection
   * alone.
   */
  public void cancel()
  {
    this.isCanceled = true;
    if ((this.connected) && (this.mConn != null)) {
      this.mConn.disconnect();
    }
  }
  
  @Override
  public Response intercept(Interceptor.Chain paramChain)
    throws IOException
  {
    this.cronetChain = ((CronetInterceptorChain)paramChain);
    this.mUrl = paramChain.request().url().toString();
    // Taken before startRequest, so sentRequestAtMillis covers connecting and writing the body.
    long l = System.currentTimeMillis();
    startRequest(paramChain.request());
    return transformResponse(paramChain.request(), l);
  }
  
  public boolean isCanceled()
  {
    return this.isCanceled;
  }
  
  /**
   * http and https URLs get the Cronet-backed connection classes; any other scheme falls back to
   * the platform's URL.openConnection.
   */
  public URLConnection openConnection(URL paramURL)
    throws IOException
  {
    if ("http".equals(paramURL.getProtocol())) {
      return new MAAHttpURLConnection(paramURL, this.mCronetEngine);
    }
    if ("https".equals(paramURL.getProtocol())) {
      return new MAAHttpsURLConnection(paramURL, this.mCronetEngine);
    }
    return paramURL.openConnection();
  }
  
  /**
   * Forwarding sink that adds each write's byte count to successfulCount after the delegate write
   * returns, so a write that throws is not counted.
   */
  public static final class CountingSink
    extends ForwardingSink
  {
    public long successfulCount;
    
    public CountingSink(Sink paramSink)
    {
      super(paramSink);
    }
    
    @Override
    public final void write(Buffer paramBuffer, long paramLong)
      throws IOException
    {
      super.write(paramBuffer, paramLong);
      this.successfulCount += paramLong;
    }
  }
}
