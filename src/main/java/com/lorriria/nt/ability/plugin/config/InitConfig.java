package com.lorriria.nt.ability.plugin.config;

/**
 * Where packInit posts: each of cdnList + path in turn, tryCount times (HttpUtil.postWithFallback).
 */
public class InitConfig {
    public String[] cdnList;
    public String path;
    public String tryCount;
}
