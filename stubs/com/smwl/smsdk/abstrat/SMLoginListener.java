// Stand-in for the x7sy SDK (not served).
package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

public interface SMLoginListener {
    void onLoginSuccess(SMUserInfo user);

    void onLoginFailed(String reason);
}
