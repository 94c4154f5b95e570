/*
 * Runs an asynchronous ItemRunner over a list and collects one result per item. runNext starts an
 * item and that item's callback starts the next, so items run one after another in list order; the
 * final callback gets the result list once all finish, or the first error with the results
 * gathered so far.
 */
package com.lorriria.core;

import java.util.ArrayList;
import java.util.List;

// 顺序执行
public class SequentialRunner<T, R> {
    // members
    protected List<T> items;
    protected ItemRunner<T, R> runner;
    public int limit = 0;
    protected int started = 0;
    protected int nextIndex = 0;
    protected boolean finished;

    // methods
    public SequentialRunner(int limit, List<T> items, ItemRunner<T, R> runner) {
        this.limit = limit;
        this.items = items;
        this.runner = runner;
    }

    protected void runNext(final Callback<ArrayList<R>> callback, final ArrayList<R> list) {
        if (finished) return;

        // limit caps how many items may be in flight; 0 or less means no cap.
        if (limit > 0 && started >= limit) return;

        if (nextIndex >= items.size()) {
            // Finishing waits until no item is running; with three items, the third completion
            // drops started to 0 and the following runNext call finishes.
            if (started == 0) {
                finish(callback, null, list);
            }
            return;
        }

        started++;
        int index = nextIndex;
        nextIndex++;

        runner.run(items.get(index), index, new Callback<R>() {
            @Override
            protected void onHandler(Msg err, R data) {
                if (err != null) {
                    finish(callback, err, list);
                } else {
                    started--;
                    // Results complete in index order, so inserting at index appends.
                    list.add(index, data);
                    runNext(callback, list);
                }
            }
        });
    }

    protected void finish(Callback<ArrayList<R>> callback, Msg err, ArrayList<R> list) {
        // The finished flag makes completion report at most once, even if a callback fires again
        // afterwards.
        if (finished) return;
        finished = true;
        callback.call(err, list);
    }

    public void execute(Callback<ArrayList<R>> callback) {
        ArrayList<R> list = new ArrayList<R>();
        if (items == null || items.size() == 0) {
            callback.success(list);
            return;
        }
        runNext(callback, list);
    }

    // inner classes
    public static abstract class ItemRunner<T, R> {
        public void run(T item, int index, Callback<R> callback) {
            onHandler(item, index, callback);
        }

        protected abstract void onHandler(T item, int index, Callback<R> callback);
    }
}
