/*
 * Runs tasks off the caller's thread, preferring one shared cached thread pool and falling back to
 * a brand new thread when handing the task to the pool throws.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorMgr {
    private static ExecutorMgr mExecutorMgr;
    private ExecutorService mExecutorService;

    public ExecutorMgr() {
        this.mExecutorService = Executors.newCachedThreadPool();
    }

    public static ExecutorMgr getInstance() {
        if (mExecutorMgr == null) {
            synchronized (ExecutorMgr.class) {
                mExecutorMgr = new ExecutorMgr();
            }
        }
        return mExecutorMgr;
    }

    /**
     * Errors from starting the thread are only printed, so the task may then not run at all.
     */
    public void runWithNewThread(Runnable runnable) {
        try {
            new Thread(runnable).start();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void runWithPool(Runnable runnable) {
        try {
            // Recreates the pool if the field is null, so execute is never called on null.
            if (this.mExecutorService == null) {
                this.mExecutorService = Executors.newCachedThreadPool();
            }
            this.mExecutorService.execute(runnable);
        } catch (Exception | Error e) {
            runWithNewThread(runnable);
        }
    }
}
