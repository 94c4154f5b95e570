package com.lorriria.nt.ability.plugin.pay;

public class YybPayAdapter extends com.lorriria.nt.ability.plugin.yyb.YybAdapter {

    public YybPayAdapter() {
        version = "1.0.0";
        apiList.add("pay");
        // Clears the activityResultCallback inherited from YybAdapter for this adapter.
        activityResultCallback = null;
    }

}
