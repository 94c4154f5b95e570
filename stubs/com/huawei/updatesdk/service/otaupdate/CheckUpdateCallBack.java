// Stand-in for Huawei HMS update SDK (not served).
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onUpdateStoreError(int code);
}
