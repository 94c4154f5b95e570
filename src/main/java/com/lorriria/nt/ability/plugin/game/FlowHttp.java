/*
 * Wraps OkHttp for the package query. okhttpRequestPost enqueues a POST and reports the body or
 * failure text through RequestCallback, while okhttpRequest runs a blocking GET on a new thread.
 * Both get their client from getOkHttpClient, which keeps one static builder whose interceptor
 * passes each request on unchanged, and builds a new client from it on each call.
 */
package com.lorriria.nt.ability.plugin.game;

import android.content.Context;

import com.lorriria.nt.ability.plugin.bi_report.RequestReportMgr;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FlowHttp {

  /**
   * The builder is created on the first getOkHttpClient call and reused for every later client.
   */
  private static OkHttpClient.Builder httpClient;

  /**
   * A null callback means the result is dropped.
   */
  private static void success(RequestCallback callback, String line) {
    if (callback != null)
      callback.success(line);
  }

  private static void failed(RequestCallback callback, String line) {
    if (callback != null)
      callback.fail(line);
  }

  /**
   * 请求头中添加token数据
   */
  public static Request addTokent(Request original) {
    Request.Builder requestBuilder = original.newBuilder();
    requestBuilder.header("accessToken", "needtoken");
    requestBuilder.header("referer", "needReferer");
    requestBuilder.header("timestamp", "token过期的时间");
    requestBuilder.header("nonce", "生成之后的签名");
    requestBuilder.removeHeader("User-Agent");
    return requestBuilder.build();
  }

  public static OkHttpClient getOkHttpClient() {

    if (httpClient == null) {
      httpClient = new OkHttpClient.Builder();
      // 添加拦截器
      Interceptor tokenIntercept = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
          return chain.proceed(chain.request());
        }
      };
      httpClient.addInterceptor(tokenIntercept);
    }
    // A new client is built from the shared builder on every call, so no client instance is kept
    // here.
    return httpClient.build();
  }

  /**
   * 获取json request,并返回json result String
   */
  public static void okhttpRequest(String url, RequestCallback callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        try {
          Response response = getOkHttpClient().newCall(request).execute();
          // A non-2xx status passes response.toString() to fail, not the response body.
          if (response.isSuccessful()) {
            String result = response.body().string();
            if (callback != null)
              callback.success(result);
          } else {
            if (callback != null)
              callback.fail(response.toString());
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
          if (callback != null)
            callback.fail(e.getMessage());
        }
      }
    }).start();
  }

  /**
   * 获取json request,并返回json result String
   */
  public static void okhttpRequestPost(Context context, String url, RequestBody body, FlowHttp.RequestCallback callback) {
    try {

      Request.Builder builder = new Request.Builder();
      builder.url(url);
      builder.post(body);
      Request request = builder.build();

      getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          failed(callback, e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          try {
            long start = System.currentTimeMillis();
            // Every response, successful or not, is reported to RequestReportMgr before the
            // callback runs.
            RequestReportMgr.getInstance(context).addRequest(context, start, call.request(), response);
            if (response.isSuccessful()) {
              String result = response.body().string();
              success(callback, result);
            } else {
              String result = response.toString();
              failed(callback, result);
            }
          } catch (Exception e) {
            // Errors from reporting or reading the body are also turned into fail.
            failed(callback, e.getMessage());
          }
        }
      });

    } catch (Exception e) {
      // Build errors, such as an invalid URL, reach fail at once on the caller's thread.
      failed(callback, e.getMessage());
    }

  }


  /**
   * Callbacks from okhttpRequestPost run on an OkHttp thread, except for build errors, and those
   * from okhttpRequest run on its own thread.
   */
  public interface RequestCallback {
    void fail(String line);

    void success(String line);
  }

}
