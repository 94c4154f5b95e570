// Stand-in for Tencent YSDK (not served): a sign-in outcome, flag 0 when signed in.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String open_id;
    public int platform;

    public UserLoginRet(int flag, String open_id, int platform) {
        this.flag = flag;
        this.open_id = open_id;
        this.platform = platform;
    }
}
