// Stand-in for Huawei HMS account kit (not served): the class the login adapter checks for.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
}
