package com.lorriria.nt.module.base.bean;

/**
 * runProgress data: cur of total steps done.
 */
public class LoadingBean {
    public float cur;
    public float total;

    @Override
    public String toString() {
        return "LoadingBean{cur=" + cur + ", total=" + total + "}";
    }
}
