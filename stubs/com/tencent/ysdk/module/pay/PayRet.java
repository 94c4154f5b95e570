// Stand-in for Tencent YSDK (not served): ret 0 when the cashier ran, then payState 0 paid, 1 cancelled.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    public PayRet(int ret, int flag, int payState) {
        this.ret = ret;
        this.flag = flag;
        this.payState = payState;
    }
}
