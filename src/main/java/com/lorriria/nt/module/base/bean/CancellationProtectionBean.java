package com.lorriria.nt.module.base.bean;

/**
 * cancellation data: isDispose 1 means the account is waiting for disposal at disposeTime.
 */
public class CancellationProtectionBean {
    public int isDispose;
    public String disposeTime;
}
