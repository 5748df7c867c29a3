/*
 * Wraps a platform HttpsURLConnection and forwards each overridden call to it, while filling one
 * HttpInformationEntry per connect() with the request address, end time, response length and any
 * failure. SNInstrumentation.openConnection creates the wrapper, and connect() builds the entry.
 * Several calls, such as those for the streams, the response, the content and the request method,
 * pass their IOExceptions to SNInstrumentation.getException before rethrowing them. The entry
 * reaches SNInstrumentation's shared list only through getException, so a sequence of calls that
 * never fails leaves it unlisted. connect() has to run before the other calls for anything to be
 * recorded, because mEntry stays null until then.
 */
package com.mivaro.tools;

import com.mivaro.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public class SNHttpsURLConnection extends HttpsURLConnection {
    /**
     * The wrapped connection that does the real work. Methods not overridden here, such as
     * addRequestProperty or setSSLSocketFactory, act on this object's inherited state and not on
     * the delegate.
     */
    private HttpsURLConnection mHttpsURLConnection;
    /**
     * Created fresh by connect() and null before it. While it is null,
     * SNInstrumentation.getException returns the exception without recording anything.
     */
    private HttpInformationEntry mEntry;
    /**
     * True once a failure has been recorded against the current mEntry.
     */
    private boolean mExceptionRecorded;

    /**
     * Records a failure at most once per entry. After the first recorded failure from
     * getResponseCode or getInputStream, later failures from those two methods are rethrown
     * without another list entry. The flag is set only when mEntry exists, because getException
     * records nothing for a null entry, so a failure before connect() does not block a later one.
     */
    private void recordException(IOException e) {
        if (!mExceptionRecorded) {
            SNInstrumentation.getException(e, mEntry);
            mExceptionRecorded = mEntry != null;
        }
    }

    /**
     * The superclass constructor needs a URL, so the delegate's URL is passed in. No entry exists
     * until connect() runs.
     */
    protected SNHttpsURLConnection(final HttpsURLConnection httpsURLConnection) {
        super(httpsURLConnection.getURL());
        mHttpsURLConnection = httpsURLConnection;
    }

    @Override
    public String getCipherSuite() {
        return mHttpsURLConnection.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return mHttpsURLConnection.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        Certificate[] ces = null;
        try {
            ces = mHttpsURLConnection.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            // Calls getException directly rather than recordException, so mExceptionRecorded is
            // neither checked nor set here.
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
        return ces;
    }

    @Override
    public void disconnect() {
        mHttpsURLConnection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return mHttpsURLConnection.usingProxy();
    }

    @Override
    public void connect() throws IOException {
        // Each connect() starts a new entry and clears the once-only flag, so failures after a
        // repeated connect() are tracked against the new entry.
        mEntry = new HttpInformationEntry();
        mExceptionRecorded = false;
        URL mUrl = mHttpsURLConnection.getURL();
        // 获取请求地址给予上报
        SNInstrumentation.getRequestInfo(mUrl, mEntry);
        try {
            // A successful connect adds nothing to the shared list. The entry is listed only if a
            // later call fails through getException.
            mHttpsURLConnection.connect();
        } catch (IOException e) {
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return mHttpsURLConnection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return mHttpsURLConnection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        Object temp = null;
        try {
            temp = mHttpsURLConnection.getContent();
        } catch (IOException e) {
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
        // getContentLength returns -1 when the length is unknown, and then the entry is left
        // untouched. For a 512-byte body it stores the string "512" and stamps the end time.
        // Either way, these setters change the entry object but do not add it to the shared list.
        int length = mHttpsURLConnection.getContentLength();
        if (length >= 0 && mEntry != null) {
            mEntry.setResponseLength(length + "");
            mEntry.setEndTime(System.currentTimeMillis());
        }
        return temp;
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        Object temp = null;
        try {
            temp = mHttpsURLConnection.getContent(types);
        } catch (IOException e) {
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
        // Same length and end-time handling as getContent(), applied after the typed content
        // lookup succeeds.
        int length = mHttpsURLConnection.getContentLength();
        if (length >= 0 && mEntry != null) {
            mEntry.setResponseLength(length + "");
            mEntry.setEndTime(System.currentTimeMillis());
        }
        return temp;
    }

    @Override
    public String getContentEncoding() {
        return mHttpsURLConnection.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return mHttpsURLConnection.getContentLength();
    }

    @Override
    public String getContentType() {
        return mHttpsURLConnection.getContentType();
    }

    @Override
    public long getDate() {
        return mHttpsURLConnection.getDate();
    }

    @Override
    public InputStream getErrorStream() {
        return mHttpsURLConnection.getErrorStream();
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return mHttpsURLConnection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return mHttpsURLConnection.getInstanceFollowRedirects();
    }

    @Override
    public Permission getPermission() throws IOException {
        return mHttpsURLConnection.getPermission();
    }

    @Override
    public String getRequestMethod() {
        return mHttpsURLConnection.getRequestMethod();
    }

    @Override
    public int getResponseCode() throws IOException {
        // The 0 start value is never returned: either the delegate's code is assigned or the
        // exception propagates.
        int code = 0;
        try {
            code = mHttpsURLConnection.getResponseCode();
        } catch (IOException e) {
            // Goes through recordException, so a failure here followed by one from getInputStream
            // produces a single recorded entry.
            recordException(e);
            throw e;
        }
        return code;
    }

    @Override
    public String getResponseMessage() throws IOException {
        String msg = null;
        try {
            msg = mHttpsURLConnection.getResponseMessage();
        } catch (IOException e) {
            // Unlike getResponseCode, this path ignores the once-only flag, so each failure here
            // is recorded through getException.
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
        return msg;
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        mHttpsURLConnection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        mHttpsURLConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        mHttpsURLConnection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            // The delegate throws ProtocolException for a method it rejects or for a change it no
            // longer allows. Before connect(), mEntry is null and nothing is recorded.
            mHttpsURLConnection.setRequestMethod(method);
        } catch (ProtocolException e) {
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
    }

    @Override
    public boolean getDefaultUseCaches() {
        return mHttpsURLConnection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return mHttpsURLConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return mHttpsURLConnection.getDoOutput();
    }

    @Override
    public long getExpiration() {
        return mHttpsURLConnection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return mHttpsURLConnection.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(String key) {
        return mHttpsURLConnection.getHeaderField(key);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return mHttpsURLConnection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return mHttpsURLConnection.getHeaderFieldKey(posn);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return mHttpsURLConnection.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return mHttpsURLConnection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        InputStream mStream = null;
        try {
            // The delegate connects implicitly here if needed, but that does not run this
            // wrapper's connect(). Without an explicit connect(), mEntry stays null and failures
            // are not recorded.
            mStream = mHttpsURLConnection.getInputStream();
        } catch (IOException e) {
            recordException(e);
            throw e;
        }
        return mStream;
    }

    @Override
    public long getLastModified() {
        return mHttpsURLConnection.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream mStream = null;
        try {
            // Failures here are recorded every time they occur, independent of mExceptionRecorded.
            mStream = mHttpsURLConnection.getOutputStream();
        } catch (IOException e) {
            SNInstrumentation.getException(e, mEntry);
            throw e;
        }
        return mStream;
    }

    @Override
    public int getReadTimeout() {
        return mHttpsURLConnection.getReadTimeout();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return mHttpsURLConnection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return mHttpsURLConnection.getRequestProperty(field);
    }

    @Override
    public URL getURL() {
        return mHttpsURLConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return mHttpsURLConnection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        mHttpsURLConnection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        mHttpsURLConnection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        mHttpsURLConnection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        mHttpsURLConnection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        mHttpsURLConnection.setDoOutput(newValue);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        mHttpsURLConnection.setIfModifiedSince(newValue);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        mHttpsURLConnection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        mHttpsURLConnection.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        mHttpsURLConnection.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return mHttpsURLConnection.toString();
    }

}
