/*
 * Blocking HTTP helpers built on HttpURLConnection: fetchUrl does a GET and postJson a UTF-8 JSON
 * POST, each with 30-second connect and read timeouts. Each reports its outcome in an HttpResult
 * instead of throwing. fetchUrlAsync and postWithFallback run these calls on AppExecutor and turn
 * the result into HttpCallback success or fail calls. postWithFallback rotates through base URLs
 * until one post succeeds or its try budget is spent.
 */
package com.lorriria.other;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * Only status 200 counts as success; any other code, and any exception such as a malformed URL
     * or a timeout, leaves success false with errorMessage set.
     */
    public static HttpResult fetchUrl(String url) {
        HttpResult httpResult = new HttpResult();
        try {
            URL url1 = new URL(url);

            HttpURLConnection http = (HttpURLConnection) url1.openConnection();
            http.setRequestMethod("GET"); // 请求的方法
            http.setDoInput(true); // 允许读取
            http.setUseCaches(false);

            int timeOut = 30 * 1000;
            http.setConnectTimeout(timeOut);
            http.setReadTimeout(timeOut);

            http.connect();

            int errCode = http.getResponseCode();
            if (errCode == HttpURLConnection.HTTP_OK) {
                String responseResult = "";
                // Without an explicit charset, the reader decodes the body with the platform
                // default charset.
                BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream()));
                String line;
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // newlines.
                while ((line = in.readLine()) != null) {
                    responseResult += line;
                }

                httpResult.success = true;
                httpResult.body = responseResult;
            } else {
                httpResult.errorMessage = "[url:" + url + ",httpErrCode:" + errCode + "]";
            }
        } catch (Exception e) {
            httpResult.errorMessage = e.getMessage();
        }
        return httpResult;
    }

    /**
     * The callback runs on the worker thread, not on the caller's thread.
     */
    public static void fetchUrlAsync(String url, final HttpCallback callback) {
        AppExecutor.getInstance().execute(() -> {
            HttpUtil.HttpResult result = fetchUrl(url);
            if (result.success) {
                callback.success(result.body);
            } else {
                callback.fail(result.errorMessage);
            }
        });
    }

    public static HttpResult postJson(String url, String json) {
        HttpResult httpResult = new HttpResult();
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setRequestMethod("POST"); // 请求的方法
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            int timeOut = 30 * 1000;
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.connect();

            // The body is encoded as UTF-8 to match the declared Content-Type; closing the writer
            // flushes it before the status is read.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            bw.write(json);
            bw.close();

            int errCode = connection.getResponseCode();
            if (errCode == HttpURLConnection.HTTP_OK) {
                String responseResult = "";
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    responseResult += line;
                }

                httpResult.success = true;
                httpResult.body = responseResult;
            } else {
                httpResult.errorMessage = "[url:" + url + ",httpErrCode:" + errCode + "]";
            }
        } catch (Exception e) {
            httpResult.errorMessage = e.getMessage();
        }
        return httpResult;
    }

    //向服务器发起Post请求，如果请求失败，将轮流向cdnList中的服务器重试，尝试次数由trys决定，解析失败时为3次
    public static void postWithFallback(final String[] cdnList, final String api, final String trys, final String data, final HttpCallback callback) {
        if (cdnList == null || cdnList.length == 0) {
            if (callback != null) callback.fail("cdnList size === 0");
            return;
        }

        AppExecutor.getInstance().execute(() -> {
            try {
                // Three tries is the fallback when trys is null or not a number, for example
                // "abc".
                int max = 3;
                try {
                    max = Integer.parseInt(trys);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int count = 0;
                String errorMessage = "err:";
                // A max of zero or less skips the loop and fails with the bare prefix "err:".
                while (count < max) {
                    int size = cdnList.length;
                    // Hosts are used in turn: with two hosts and max 5, the tries go to hosts 0,
                    // 1, 0, 1, 0.
                    String url = cdnList[count % size];
                    HttpUtil.HttpResult result = HttpUtil.postJson(url + api, data);
                    if (result.success) {
                        if (callback != null) {
                            callback.success(result.body);
                        }
                        return;
                    } else {
                        // Each failure is appended followed by a dot, so the final fail message
                        // lists every attempt in order.
                        errorMessage += result.errorMessage + ".";
                    }
                    count += 1;
                }

                if (callback != null) callback.fail(errorMessage);
            } catch (Exception e) {
                if (callback != null) callback.fail(e.getMessage());
            }
        });
    }

    /**
     * One request outcome: body is set only on success, and errorMessage only on failure.
     */
    public static class HttpResult {
        public boolean success;
        public String errorMessage;
        public String body;
    }

    public interface HttpCallback {
        void success(String body);

        void fail(String errorMessage);
    }
}
