// Stand-in for Huawei HMS account kit (not served): silent sign-in answers a test account; the sign-in screen is not
// here, and the result the host hands back for it goes to the caller's onActivityResult.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() { return new Task<>(new AuthHuaweiId()); }

    public Intent getSignInIntent() { return new Intent("com.huawei.hms.account.SIGN_IN"); }
}
