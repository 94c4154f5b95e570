package com.lorriria.nt.ability.plugin.config;

/**
 * Where Reporter posts error logs, in the form of InitConfig.
 */
public class ReportErrorConfig {
    public String[] cdnList;
    public String path;
    public String tryCount;
}
