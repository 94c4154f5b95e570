package app.agreement;

import android.app.Activity;

import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.nt.ability.plugin.entry.PluginAdapter_entry_rn;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;

class FetchHandler extends Callback<Plugin_entry.Result_fetch> {
    final RnUpdater updater;
    final PluginAdapter_entry_rn adapterEntryRn;
    final Activity activity;

    FetchHandler(RnUpdater updater, PluginAdapter_entry_rn adapterEntryRn, Activity activity) {
        super();
        this.updater = updater;
        this.adapterEntryRn = adapterEntryRn;
        this.activity = activity;
    }

    @Override
    protected void onHandler(Msg msg, Plugin_entry.Result_fetch result_fetch) {
        if (result_fetch != null && result_fetch.data != null) {
            this.adapterEntryRn.reBoot(this.activity, new Plugin_entry.Opt_reBoot(), new RebootHandler(this, result_fetch));
        } else {
            this.updater.notifyFinish();
        }

    }
}
