/*
 * Wraps an OkHttp 2 call so that each request's timing, headers and response facts are written
 * into the shared entry of the `HttpCollector` singleton. `getResponse` runs the request loop
 * itself: it fixes the body headers, starts a collector entry, adds two trace headers taken from
 * that entry, and stamps send and first-package times around each engine attempt. It retries
 * through engine recovery and follows up to 20 follow-up requests. `execute` passes the result
 * through `setResponse`, which rebuilds the response and reports its length, status and headers.
 * `enqueue` hands the caller's callback to `SNCallback` together with this call. The entry is
 * begun in `getResponse`, so it exists before `setResponse` reads it.
 */
package com.squareup.okhttp;

import android.text.TextUtils;

import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.OkHeaders;
import com.squareup.okhttp.internal.http.RequestException;
import com.squareup.okhttp.internal.http.RouteException;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SamplingConfig;
import com.mivaro.statistics.tools.StatLog;
import com.mivaro.statistics.tools.collect.HttpCollector;
import com.mivaro.statistics.tools.hook.SNCallback;
import com.mivaro.statistics.tools.hook.SNResponseBuilder;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Collections;

public class SNCall extends Call {
  
  /** 为这个请求克隆 OkHttpClient ，允许它改变策略而不影响他人。 */
  private final OkHttpClient client;
  
  public SNCall(OkHttpClient client, Request request, Call call) {
    super(client, request);
    // Every `HttpEngine` built in `getResponse` uses this copy rather than the client handed to
    // the superclass.
    this.client = client.copyWithDefaults();
  }
  
  @Override
  public void enqueue(Callback responseCallback) {
    super.enqueue(new SNCallback(this, responseCallback));
  }
  
  /**
   * 同步的发送请求
   */
  @Override
  public Response execute() throws IOException {
    StatLog.log("SNCall execute()");
    try {
        // A successful response is recorded by `setResponse` before the caller sees it, and the
        // caller gets the rebuilt response.
        return setResponse(super.execute());
    } catch (IOException ex) {
        // The exception is stored on the current entry, then the entry is finished and only
        // afterwards reset, so the finished entry is the one that saw the failure. The same
        // exception is then rethrown unchanged.
        SamplingConfig.handleException(HttpCollector.getInstance().getEntry(), ex);
        HttpCollector.getInstance().finishEntry();
        HttpCollector.getInstance().resetEntry();
        throw ex;
    }
  }

  /**
   * 创建自定义的 Response 并记录响应信息
   *
   * @param realResponse Response
   * @return 自定义 Response
   */
  public Response setResponse(Response realResponse) {
      // The rebuild happens before the ignore check, so callers get the rebuilt response whether
      // or not it is recorded.
      Response response = new SNResponseBuilder(realResponse.newBuilder()).body(realResponse.body()).build();
      if (HttpCollector.getInstance().isIgnored()) {
          return response;
      }
      StatLog.log("SNCall setResponse(?).");
      // 获取采集对象
      HttpCollector aInstance = HttpCollector.getInstance();
      // 响应包的大小
      long responseLen = 0;
      try {
          // `contentLength` can report -1 when the length is unknown; if it throws instead, the
          // length stays 0.
          responseLen = response.body().contentLength();
      } catch (IOException e) {
          StatLog.logError("okhttp2 get contentLength failure, "
                  + e.getMessage());
      }
      // 获取响应头
      String responseHeader = "";
      try {
          if (response.headers().size() > 0) {
              // Wrapping the headers in a one-element list makes the recorded text their
              // `toString` enclosed in brackets.
              responseHeader = Collections.singletonList(response.headers()).toString();
              // These OkHttp-added headers carry send and receive times in milliseconds, and they
              // overwrite the `sendStart` and `firstPkgEnd` stamped in the `getResponse` loop. A
              // non-numeric value makes `Long.valueOf` throw, which the catch below logs. For
              // example, a bad sent value also skips the received value.
              String sentMillis = response.header(OkHeaders.SENT_MILLIS);
              String receivedMillis = response.header(OkHeaders.RECEIVED_MILLIS);
              if (sentMillis != null) {
                  aInstance.getEntry().sendStart = Long.valueOf(sentMillis);
              }
              if (receivedMillis != null) {
                  aInstance.getEntry().setFirstPkgEnd(Long.valueOf(receivedMillis));
              }
          }
      } catch (Exception e) {
          StatLog.logError("okhttp2 setResponse failure, "
                  + e.getMessage());
      }
      // 记录响应结果
      aInstance.onResponse(responseLen, response.code(), responseHeader);
      return response;
  }

  @Override Response getResponse(Request originalRequest, boolean creatingBackupRequest) throws IOException {
      StatLog.log("SNCall getResponse(?,?).");
      Request request = originalRequest;

      // 如果请求体存在的话,需要编码并持走content-type和content-length.
      RequestBody body = request.body();
      // Content-Length and chunked Transfer-Encoding are kept mutually exclusive. For example, a
      // 12-byte body gets `Content-Length: 12` and loses any Transfer-Encoding, while a body of
      // unknown length (-1) is sent chunked.
      if (body != null) {
          Request.Builder requestBuilder = request.newBuilder();

          MediaType contentType = body.contentType();
          if (contentType != null) {
              requestBuilder.header("Content-Type", contentType.toString());
          }

          long contentLength = body.contentLength();
          if (contentLength != -1) {
              requestBuilder.header("Content-Length", Long.toString(contentLength));
              requestBuilder.removeHeader("Transfer-Encoding");
          } else {
              requestBuilder.header("Transfer-Encoding", "chunked");
              requestBuilder.removeHeader("Content-Length");
          }

          request = requestBuilder.build();
      }

      // The entry must be begun before it is read on the next line. The URL is filled only when it
      // is still empty, so an entry that already has one keeps it.
      HttpCollector.begin();
      HttpInformationEntry aNetEntry = HttpCollector.getInstance().getEntry();
      
      if ( TextUtils.isEmpty(aNetEntry.getRequestHostUrl())) {
          aNetEntry.setRequestHostUrl(request.url().toString()); // 获取请求的完整URL
      }
      
      // Create the initial HTTP engine. Retries and redirects need new engine for each attempt.
      Request newRequest = request.newBuilder().addHeader(aNetEntry.getHiro_trace_id_key(), aNetEntry.getHiro_trace_id())
              .addHeader(aNetEntry.getHiro_trace_type_key(), aNetEntry.getHiro_trace_type()).build();

      if (newRequest.headers().size() > 0) {
          aNetEntry.setRequestHead(Collections.singletonList(newRequest.headers()).toString());
      }

      // The first engine has no connection and no prior response; follow-up engines below receive
      // both.
      engine = new HttpEngine(client, newRequest, false, false, creatingBackupRequest, null, null, null, null);

      int followUpCount = 0;
      while (!canceled) {
          try {
              // `redirectStart` is nonzero only after a follow-up has been seen. From then on,
              // each attempt stamps `redirectEnd`, so it ends up marking the start of the last
              // attempt.
              if (aNetEntry.getRedirectStart() > 0) {
                  aNetEntry.redirectEnd = System.currentTimeMillis();
              } 
              // These four stamps are overwritten on every attempt, including recovered retries,
              // so they describe the latest attempt.
              aNetEntry.sendStart = System.currentTimeMillis();
              engine.sendRequest();
              aNetEntry.sendEnd = System.currentTimeMillis();
              aNetEntry.firstPkgStart = aNetEntry.sendEnd;
              engine.readResponse();
              aNetEntry.setFirstPkgEnd(System.currentTimeMillis());
          } catch (RequestException e) {
              // 内部错误，无法恢复。
              throw e.getCause();
          } catch (RouteException e) {
              // 试试不同的路线
              HttpEngine retryEngine = engine.recover(e);
              // Recovery returns a new engine to retry with, or null when no route is left, in
              // which case the failure is thrown.
              if (retryEngine != null) {
                  engine = retryEngine;
                  continue;
              }
              // 没有更多的路线要尝试。
              throw e.getLastConnectException();
          } catch (IOException e) {
              // 试试不同的路线
              HttpEngine retryEngine = engine.recover(e, null);
              if (retryEngine != null) {
                  engine = retryEngine;
                  continue;
              }

              // 没有更多的路线要尝试。
              throw e;
          }

          Response response = engine.getResponse();
          Request followUp = engine.followUpRequest();

          if (followUp == null) {
              // A backup request keeps its connection; otherwise it is released before the final
              // response is returned.
              if (!creatingBackupRequest) {
                  engine.releaseConnection();
              }
              return response;
          }
          // 记录重定向开始时间
          if (aNetEntry.getRedirectStart() == 0) {
              // The redirect start is taken from the first attempt's send time only, because later
              // follow-ups find it nonzero.
              aNetEntry.setRedirectStart(aNetEntry.sendStart);
          }
          // The counter is pre-incremented, so 20 follow-ups are allowed and the 21st throws.
          if (++followUpCount > 20) {
              throw new ProtocolException("Too many follow-up requests: " + followUpCount);
          }

          // The connection is released when the follow-up goes elsewhere. `close` then returns any
          // connection still held, and it is handed to the follow-up engine along with the
          // previous response.
          if (!engine.sameConnection(followUp.url())) {
              engine.releaseConnection();
          }
          Connection connection = engine.close();
          HttpEngine followUpEngine = new HttpEngine(client, followUp, false, false, creatingBackupRequest,
                  connection, null, null, response);
          engine = followUpEngine;
      }

      // The loop only exits when the call is canceled, which then surfaces as an `IOException`.
      engine.releaseConnection();
      throw new IOException("Canceled");
  }
}
