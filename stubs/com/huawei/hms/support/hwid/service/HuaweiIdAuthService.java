// Stand-in for Huawei HMS account kit (not served): silent sign-in answers a test account.
package com.huawei.hms.support.hwid.service;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() { return new Task<>(new AuthHuaweiId()); }
}
