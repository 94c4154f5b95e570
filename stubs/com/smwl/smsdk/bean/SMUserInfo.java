// Stand-in for the x7sy SDK (not served): the signed-in test account.
package com.smwl.smsdk.bean;

public class SMUserInfo {
    public final String guid = "test_guid";
    public final String tokenkey = "test_token";
}
