package app.agreement;

import android.app.Activity;

import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;

class RebootHandler extends Callback<Plugin_entry.Result_reBoot> {
    final FetchHandler fetchHandler;
    final Plugin_entry.Result_fetch resultFetch;

    RebootHandler(FetchHandler fetchHandler, Plugin_entry.Result_fetch resultFetch) {
        super();
        this.fetchHandler = fetchHandler;
        this.resultFetch = resultFetch;
    }

    @Override
    protected void onHandler(Msg msg, Plugin_entry.Result_reBoot result_reBoot) {
        Activity activity = this.fetchHandler.activity;
        this.fetchHandler.updater.saveBundlePath(activity, FileUtil.resolvePath(activity, (String) this.resultFetch.data));
        this.fetchHandler.updater.notifyFinish();
    }
}
