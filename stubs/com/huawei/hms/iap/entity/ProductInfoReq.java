// Stand-in for Huawei HMS IAP (not served): the class the pay adapter checks for.
package com.huawei.hms.iap.entity;

public class ProductInfoReq {
}
