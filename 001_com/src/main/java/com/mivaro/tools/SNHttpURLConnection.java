/*
 * Wraps an existing HttpURLConnection, passing every call through to it while recording request
 * and failure details into an HttpInformationEntry via SNInstrumentation. connect() starts a fresh
 * entry and records the request URL, and the getContent methods add the response length and end
 * time. IOExceptions from connect, getContent, getResponseMessage and getOutputStream are reported
 * every time, while getResponseCode and getInputStream report through recordException, at most
 * once per entry. Before connect() is first called mEntry is null, so metrics are gathered only
 * for connections that go through connect() on this wrapper.
 */
package com.mivaro.tools;

import com.mivaro.beans.HttpInformationEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class SNHttpURLConnection extends HttpURLConnection {

	/**
	 * All overridden methods read and change this wrapped connection rather than superclass state;
	 * the superclass only receives the URL.
	 */
	private HttpURLConnection mHttpURLConnection;
	/**
	 * Replaced on each connect() and null until then. The getContent methods skip recording while
	 * it is null.
	 */
	private HttpInformationEntry mEntry;
	/**
	 * True once a failure has been recorded against the current mEntry.
	 */
	private boolean mExceptionRecorded;

	/**
	 * Reports a failure only if none has been recorded for this entry. The flag is set only when
	 * mEntry exists, so before connect() every failure is still passed on, with a null entry.
	 * Example: after connect(), a failing getResponseCode reports, and a following failing
	 * getInputStream on the same entry does not.
	 */
	private void recordException(IOException e) {
		if (!mExceptionRecorded) {
			SNInstrumentation.getException(e, mEntry);
			mExceptionRecorded = mEntry != null;
		}
	}

	/**
	 * The superclass constructor needs a URL, so the wrapped connection's URL is passed up. Being
	 * protected, the wrapper can be built only from this package or a subclass.
	 */
	protected SNHttpURLConnection(HttpURLConnection httpURLConnection) {
		super(httpURLConnection.getURL());
		this.mHttpURLConnection = httpURLConnection;
	}

	public void addRequestProperty(String field, String newValue) {
		mHttpURLConnection.addRequestProperty(field, newValue);

	}

	public void disconnect() {
		mHttpURLConnection.disconnect();

	}

	public boolean usingProxy() {
		return mHttpURLConnection.usingProxy();

	}

	public void connect() throws IOException {

		// A new entry per connect() and a cleared flag let recordException report again for this
		// attempt.
		mEntry = new HttpInformationEntry();
		mExceptionRecorded = false;

		// Request details are captured before connecting so that a connect failure still has its
		// URL in the entry.
		SNInstrumentation.getRequestInfo(mHttpURLConnection.getURL(), mEntry);
		try {
			mHttpURLConnection.connect();
		} catch (IOException e) {
			// Reported directly, without setting mExceptionRecorded, so a later failure from
			// getResponseCode or getInputStream on the same entry is reported as well.
			SNInstrumentation.getException(e, mEntry);
			throw e;
		}

	}

	public boolean getAllowUserInteraction() {
		return mHttpURLConnection.getAllowUserInteraction();

	}

	public int getConnectTimeout() {
		return mHttpURLConnection.getConnectTimeout();

	}

	public Object getContent() throws IOException {
		Object result = null;
		try {
			result = mHttpURLConnection.getContent();
		} catch (IOException e) {
			SNInstrumentation.getException(e, mEntry);
			throw e;
		}
		// getContentLength gives -1 when the length is unknown, and then neither the length nor
		// the end time is set.
		int responseLength = mHttpURLConnection.getContentLength();

		if (responseLength >= 0 && mEntry != null) {

			mEntry.setResponseLength(String.valueOf(responseLength));

			mEntry.setEndTime(System.currentTimeMillis());
		}

		return result;

	}

	public Object getContent(Class[] types) throws IOException {
		Object result = null;
		try {
			result = mHttpURLConnection.getContent(types);
		} catch (IOException e) {
			SNInstrumentation.getException(e, mEntry);
			throw e;
		}
		// Records the same way as getContent(): only a known length, and only once connect() has
		// created an entry.
		int responseLength = mHttpURLConnection.getContentLength();

		if (responseLength >= 0 && mEntry != null) {

			mEntry.setResponseLength(String.valueOf(responseLength));

			mEntry.setEndTime(System.currentTimeMillis());
		}

		return result;

	}

	public String getContentEncoding() {
		String result = mHttpURLConnection.getContentEncoding();
		return result;
	}

	public int getContentLength() {
		int result = mHttpURLConnection.getContentLength();
		return result;
	}

	public String getContentType() {
		String result = mHttpURLConnection.getContentType();
		return result;
	}

	public long getDate() {
		long result = mHttpURLConnection.getDate();
		return result;
	}

	public InputStream getErrorStream() {
		InputStream result = mHttpURLConnection.getErrorStream();
		return result;
	}

	public long getHeaderFieldDate(String field, long defaultValue) {
		long result = mHttpURLConnection.getHeaderFieldDate(field, defaultValue);
		return result;
	}

	public boolean getInstanceFollowRedirects() {
		return mHttpURLConnection.getInstanceFollowRedirects();

	}

	public Permission getPermission() throws IOException {
		return mHttpURLConnection.getPermission();

	}

	public String getRequestMethod() {
		return mHttpURLConnection.getRequestMethod();
	}

	public int getResponseCode() throws IOException {
		// The 0 is never returned, because the call either sets result or rethrows.
		int result = 0;
		try {
			result = mHttpURLConnection.getResponseCode();
		} catch (IOException e) {
			recordException(e);
			throw e;
		}
		return result;

	}

	public String getResponseMessage() throws IOException {
		String result = null;
		try {
			result = mHttpURLConnection.getResponseMessage();
		} catch (IOException e) {
			SNInstrumentation.getException(e, mEntry);
			throw e;
		}
		return result;

	}

	public void setChunkedStreamingMode(int chunkLength) {

		mHttpURLConnection.setChunkedStreamingMode(chunkLength);

	}

	public void setFixedLengthStreamingMode(int contentLength) {
		mHttpURLConnection.setFixedLengthStreamingMode(contentLength);

	}

	public void setInstanceFollowRedirects(boolean followRedirects) {
		mHttpURLConnection.setInstanceFollowRedirects(followRedirects);

	}

	public void setRequestMethod(String method) throws ProtocolException {

		mHttpURLConnection.setRequestMethod(method);

	}

	public boolean getDefaultUseCaches() {
		return mHttpURLConnection.getDefaultUseCaches();

	}

	public boolean getDoInput() {
		return mHttpURLConnection.getDoInput();

	}

	public boolean getDoOutput() {
		return mHttpURLConnection.getDoOutput();

	}

	public long getExpiration() {
		long result = mHttpURLConnection.getExpiration();
		return result;
	}

	public String getHeaderField(int pos) {
		String result = mHttpURLConnection.getHeaderField(pos);
		return result;
	}

	public String getHeaderField(String key) {
		String result = mHttpURLConnection.getHeaderField(key);
		return result;
	}

	public int getHeaderFieldInt(String field, int defaultValue) {
		int result = mHttpURLConnection.getHeaderFieldInt(field, defaultValue);
		return result;
	}

	public String getHeaderFieldKey(int posn) {
		String result = mHttpURLConnection.getHeaderFieldKey(posn);
		return result;
	}

	public Map<String, List<String>> getHeaderFields() {
		Map<String, List<String>> result = mHttpURLConnection.getHeaderFields();
		return result;
	}

	public long getIfModifiedSince() {
		long result = mHttpURLConnection.getIfModifiedSince();
		return result;
	}

	public InputStream getInputStream() throws IOException {
		InputStream result = null;
		try {
			result = mHttpURLConnection.getInputStream();
		} catch (IOException e) {
			// Shares the once-per-entry reporting with getResponseCode, so a failure already
			// reported there is not reported again here.
			recordException(e);
			throw e;
		}
		return result;
	}

	public long getLastModified() {
		long result = mHttpURLConnection.getLastModified();
		return result;
	}

	public OutputStream getOutputStream() throws IOException {
		OutputStream result = null;
		try {
			result = mHttpURLConnection.getOutputStream();
		} catch (IOException e) {
			// Failures opening the request body are reported directly each time, whatever
			// mExceptionRecorded holds.
			SNInstrumentation.getException(e, mEntry);
			throw e;
		}
		return result;
	}

	public int getReadTimeout() {
		return mHttpURLConnection.getReadTimeout();

	}

	public Map<String, List<String>> getRequestProperties() {
		return mHttpURLConnection.getRequestProperties();

	}

	public String getRequestProperty(String field) {
		return mHttpURLConnection.getRequestProperty(field);

	}

	public URL getURL() {
		return mHttpURLConnection.getURL();

	}

	public boolean getUseCaches() {
		return mHttpURLConnection.getUseCaches();

	}

	public void setAllowUserInteraction(boolean newValue) {
		mHttpURLConnection.setAllowUserInteraction(newValue);

	}

	public void setConnectTimeout(int timeoutMillis) {
		mHttpURLConnection.setConnectTimeout(timeoutMillis);

	}

	public void setDefaultUseCaches(boolean newValue) {
		mHttpURLConnection.setDefaultUseCaches(newValue);

	}

	public void setDoInput(boolean newValue) {
		mHttpURLConnection.setDoInput(newValue);

	}

	public void setDoOutput(boolean newValue) {
		mHttpURLConnection.setDoOutput(newValue);

	}

	public void setIfModifiedSince(long newValue) {
		mHttpURLConnection.setIfModifiedSince(newValue);

	}

	public void setReadTimeout(int timeoutMillis) {
		mHttpURLConnection.setReadTimeout(timeoutMillis);

	}

	public void setRequestProperty(String field, String newValue) {
		mHttpURLConnection.setRequestProperty(field, newValue);

	}

	public void setUseCaches(boolean newValue) {
		mHttpURLConnection.setUseCaches(newValue);

	}

	public String toString() {
		// Describes the wrapped connection, not this wrapper.
		String result = mHttpURLConnection.toString();
		return result;
	}
}
