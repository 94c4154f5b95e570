/*
 * Records the outcome of HTTP requests into the local RequestData table and drains that table on a
 * background thread. addRequest skips requests marked as internal, then builds a RequestBean on
 * the shared pool and inserts it. Creating the instance starts a thread that every ten seconds
 * reads all rows and removes each of them, the last twenty in query order through sendRequest and
 * the rest by direct delete.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import android.content.Context;

import app.agreement.SystemInfo;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class RequestReportMgr {
    private static final int MAX_RECORD = 20;
    private static RequestReportMgr mRequestReportMgr;

    public RequestReportMgr(Context context) {
        // The polling thread starts inside the constructor, so the first getInstance call begins
        // the loop.
        new Thread(new ReportRunnable(this, context)).start();
    }

    private void reportPendingRequests(Context context) {
        // The outer loop restarts polling after any exception or error, so one failed pass never
        // ends the thread.
        while (true) {
            try {
                while (true) {
                    List<RequestBean> queryAll = DataBaseMgr.getInstance(context).getQueryAll(RequestBean.class);
                    if (queryAll != null && queryAll.size() > 0) {
                        int i = 1;
                        // Walks from the end of the list while i counts rows seen; with 25 rows,
                        // indices 24 down to 5 go to sendRequest and indices 4 to 0 are deleted.
                        for (int index = queryAll.size() - 1; index >= 0; index--) {
                            RequestBean requestBean = queryAll.get(index);
                            if (i <= MAX_RECORD) {
                                sendRequest(context, requestBean);
                            } else {
                                DataBaseMgr.getInstance(context).delete(requestBean);
                            }
                            i++;
                        }
                    }
                    Thread.sleep(1000L * 10);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    public static RequestReportMgr getInstance(Context context) {
        if (mRequestReportMgr == null) {
            synchronized (RequestReportMgr.class) {
                if (mRequestReportMgr == null) mRequestReportMgr = new RequestReportMgr(context.getApplicationContext());
            }
        }
        return mRequestReportMgr;
    }

    private boolean isSelfNetRequest(Request request) {
        try {
            // A request with header netRequest set to "1" counts as internal; a missing header
            // yields null and so false.
            return "1".equals(request.headers().get("netRequest"));
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    private void sendRequest(Context context, RequestBean requestBean) {
        DataBaseMgr.getInstance(context).delete(requestBean);
    }

    public void addRequest(Context context, final long startTime, final Request request, final Response response) {
        //过滤自己的网络请求
        if (isSelfNetRequest(request)) {
            return;
        }
        // The record is built and inserted on the shared pool, so the network type lookup and
        // database write do not run on the caller's thread.
        ExecutorMgr.getInstance().runWithPool(()->{
            try {
                RequestBean requestBean = new RequestBean();
                requestBean.network_type = SystemInfo.getNetworkType(context);
                requestBean.agreement = request.url().scheme();
                requestBean.domain = request.url().host();
                requestBean.api = request.url().encodedPath();
                requestBean.start_time = startTime;
                requestBean.end_time = System.currentTimeMillis();
                // end_time is read on the pool thread after queuing; if the clock makes it earlier
                // than start, e.g. start 1000 and end 900 giving -100, 0 is stored instead.
                long elapsed = requestBean.end_time - requestBean.start_time;
                if (elapsed > 0) {
                    requestBean.elapsed_time = elapsed;
                } else {
                    requestBean.elapsed_time = 0L;
                }
                requestBean.status = response.code();
                DataBaseMgr.getInstance(context).insert(requestBean);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        });
    }

    public void startReporting(Context context) {
        reportPendingRequests(context);
    }
}
