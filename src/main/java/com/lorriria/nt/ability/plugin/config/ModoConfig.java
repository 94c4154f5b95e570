package com.lorriria.nt.ability.plugin.config;

/**
 * The local config (raw JSON). ConfigMgr.getCfg finds each type by field name, so the names are the
 * type names and the fields are never null.
 */
public class ModoConfig {
    public EnvConfig env = new EnvConfig();
    public EgretConfig egret = new EgretConfig();
    public InitConfig init = new InitConfig();
    public ReportErrorConfig reportError = new ReportErrorConfig();
}
