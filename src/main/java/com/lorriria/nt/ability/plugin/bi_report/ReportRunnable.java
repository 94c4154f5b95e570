/*
 * Runnable that calls RequestReportMgr.startReporting with its context; that call loops without
 * returning, so its thread stays busy.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import android.content.Context;

public final class ReportRunnable implements Runnable {
    public final RequestReportMgr reportMgr;
    public final Context context;

    public ReportRunnable(RequestReportMgr reportMgr, Context context) {
        this.reportMgr = reportMgr;
        this.context = context;
    }

    @Override
    public final void run() {
        this.reportMgr.startReporting(this.context);
    }
}
