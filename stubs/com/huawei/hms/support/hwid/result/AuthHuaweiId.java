// Stand-in for Huawei HMS account kit (not served): a signed-in account.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
}
