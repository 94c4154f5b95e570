/*
 * Declares the game plugin. The constructor sets the plugin's name and version and lists the API
 * method names it answers, and isEnabled reports true. The adapter hook adds three adapters after
 * whatever the base class registers. The nested classes are plain holders paired by API name: an
 * Opt_ class carries request fields and a Result_ class carries the reply, usually a single int
 * status set through its constructor. The holders have no behavior and share no state, and nothing
 * here requires calls in a particular order.
 */
package com.lorriria.nt.ability.plugin.game;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument is the empty Config class, so this plugin carries no configuration fields of
 * its own.
 */
public class Plugin_game extends Plugin<Plugin_game.Config> {
    /**
     * Assigns the inherited name, version and apiList fields. Each of the thirty names added below
     * has a nested Opt_ class with the same suffix.
     */
    public Plugin_game() {
        name = "game";
        version = "1.0.0";
        apiList.add("loadGame");
        apiList.add("playVideo");
        apiList.add("stopVideo");
        apiList.add("setBgImage");
        apiList.add("clearBgImage");
        apiList.add("toEgret");
        apiList.add("restart");
        apiList.add("showFloatView");
        apiList.add("hideFloatView");
        apiList.add("updateBundle");
        apiList.add("checkNotchScreen");
        apiList.add("updateGameZip");
        apiList.add("forum");
        apiList.add("exitGame");
        apiList.add("showReactView");
        apiList.add("hideReactView");
        apiList.add("setVolume");
        apiList.add("getPreloadFileList");
        apiList.add("getCacheSize");
        apiList.add("clearCache");
        apiList.add("setSoftInputResize");
        apiList.add("isCustomerService");
        apiList.add("updateProgressAndState");
        apiList.add("showLoadingView");
        apiList.add("hideLoadingView");
        apiList.add("rnLoadSuccess");
        apiList.add("setFlagSecure");
        apiList.add("chooseLocalImg");
        apiList.add("toCocos");
        apiList.add("findView");
    }

    /**
     * Returns true unconditionally, so this method never reports the plugin as switched off.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Exists only to satisfy the base Plugin type parameter; it declares no fields.
     */
    public static class Config {
    }

    /**
     * The base implementation runs first, so any adapters it adds stay ahead of the three added
     * here, which follow in the order egret, rn, cocos.
     */
    @Override
    protected void onPrepareAdapters2Register(ArrayList adapters) {
        super.onPrepareAdapters2Register(adapters);
        adapters.add(new PluginAdapter_game_egret());
        adapters.add(new PluginAdapter_game_rn());
        adapters.add(new PluginAdapter_game_cocos());
    }

    /**
     * All three limits are primitive ints, so a limit that was never set reads as 0 rather than
     * null.
     */
    public static class Opt_chooseLocalImg {
        public int maxWidth;// 宽度
        public int maxHeight;// 高度
        public int maxSize;// 文件大小
    }

    /**
     * The three constructors cover three reply shapes: status with base64 data, status with a
     * numeric code, or status alone. A field a constructor does not set keeps its default, so
     * base64 stays null and code stays 0.
     */
    public static class Result_chooseLocalImg {
        public Result_chooseLocalImg(int status, String base64) {
            this.status = status;
            this.base64 = base64;
        }

        public Result_chooseLocalImg(int status, int code){
            this.status = status;
            this.code = code;
        }

        public Result_chooseLocalImg(int status){
            this.status = status;
        }

        public int status;

        public String base64;

        public int code;
    }

    public static class Opt_setFlagSecure {
    }

    public static class Result_setFlagSecure {
        public Result_setFlagSecure(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_rnLoadSuccess {
    }

    public static class Result_rnLoadSuccess {
        public Result_rnLoadSuccess(int status) {
            this.status = status;
        }

        public int status;
    }

    /**
     * progress is an int and reads 0 when absent, while repair and desc stay null.
     */
    public static class Opt_updateProgressAndState {
        public String repair; // 维护提示
        public String desc; //副标题信息
        public int progress;//进度
    }

    public static class Result_updateProgressAndState {
        public Result_updateProgressAndState(int status) {
            this.status = status;
        }

        public int status;
    }

    /**
     * The request carries a single boolean, in, which defaults to false, and the reply carries
     * only a status.
     */
    public static class Opt_isCustomerService {
        public boolean in;
    }

    public static class Result_isCustomerService {
        public Result_isCustomerService(int status) {
            this.status = status;
        }

        public int status;
    }


    /**
     * resize is a primitive int, so an omitted value arrives as 0.
     */
    public static class Opt_setSoftInputResize {
        public int resize;
    }

    public static class Result_setSoftInputResize {
        public Result_setSoftInputResize(int status) {
            this.status = status;
        }

        public int status;
    }


    public static class Opt_clearCache {
    }

    public static class Result_clearCache {
        public Result_clearCache(int status) {
            this.status = status;
        }

        public int status;
    }


    public static class Opt_getCacheSize {
    }

    /**
     * The cache size is held as a String, so callers get text rather than a number to compare.
     */
    public static class Result_getCacheSize {
        public Result_getCacheSize(String cacheSize) {
            this.cacheSize = cacheSize;
        }

        public String cacheSize;
    }

    public static class Opt_getPreloadFileList {
        public String path;
    }

    /**
     * The constructor stores the given list reference as is, so later changes to that list show
     * through fileList.
     */
    public static class Result_getPreloadFileList {

        public List<String> fileList;

        public Result_getPreloadFileList(List<String> fileList) {
            this.fileList = fileList;
        }
    }

    /**
     * volume is a boxed Integer, unlike the other numeric options, so a null check can tell a
     * missing value apart from 0.
     */
    public static class Opt_setVolume {
        public Integer volume;
    }

    public static class Result_setVolume {
        public Result_setVolume(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_hideLoadingView {
    }

    public static class Result_hideLoadingView {
        public Result_hideLoadingView(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_showLoadingView {
    }

    public static class Result_showLoadingView {
        public Result_showLoadingView(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_hideReactView {
    }

    public static class Result_hideReactView {
        public Result_hideReactView(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_showReactView {
    }

    public static class Result_showReactView {
        public Result_showReactView(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_exitGame {
    }

    public static class Result_exitGame {
        public Result_exitGame(int status) {
            this.status = status;
        }

        public int status;
    }

    /**
     * Four independent strings; no field here marks which of them is required.
     */
    public static class Opt_forum {
        public String url;//跳转链接
        public String appUrl;
        public String appName;
        public String storeName;

    }

    public static class Result_forum {
        public Result_forum(int status) {
            this.status = status;
        }

        public int status;
    }

    /**
     * gameUrl and cdnList name the download sources. connectTimeout and tryCount are ints that
     * read 0 when not supplied.
     */
    public static class Opt_updateGameZip {
        public String gameUrl; //更新包地址
        public String[] cdnList; //更新备
        public String path;
        public int connectTimeout; //链接超时时长
        public int tryCount; //重试次数
    }

    /**
     * The constructor's jsonPath argument is stored in the path field, so readers find it under
     * path.
     */
    public static class Result_updateGameZip {
        public Result_updateGameZip(int status, String jsonPath) {
            this.status = status;
            path = jsonPath;
        }

        public String path;

        public int status;
    }


    public static class Opt_checkNotchScreen {
    }

    public static class Result_checkNotchScreen {
        public Result_checkNotchScreen(int status) {
            this.status = status;
        }

        public int status;
    }


    /**
     * Carries the same download fields as QueryPackageBean.BundleConfig plus connectTimeout, which
     * BundleConfig lacks.
     */
    public static class Opt_updateBundle {
        public String[] cdnList; //更新备
        public String path;
        public String updateMode; //更新模式
        public int tryCount; //重试次数
        public int updateTimeOut; //更新超时时长
        public int connectTimeout; //链接超时时长
    }

    public static class Result_updateBundle {
        public Result_updateBundle(int status) {
            this.status = status;
        }

        public int status;
    }

    public static class Opt_hideFloatView {
    }

    /**
     * The parameter is named code but is stored into status, as in the other Result_ constructors
     * that take code.
     */
    public static class Result_hideFloatView {
        public Result_hideFloatView(int code) {
            status = code;
        }

        public int status;
    }

    public static class Opt_showFloatView {
    }

    public static class Result_showFloatView {
        public Result_showFloatView(int code) {
            status = code;
        }

        public int status;
    }

    /**
     * changeLang is an int, while gameId and restartClass are Strings that stay null when absent.
     */
    public static class Opt_restart {
        public int changeLang;//更新语言
        public String gameId;//游戏id
        public String restartClass;//重启时指定页面
    }

    public static class Result_restart {
        public Result_restart(int code) {
            status = code;
        }

        public int status;
    }

    public static class Opt_toEgret {
        public String message;
    }

    public static class Result_toEgret {
        public Result_toEgret(int code) {
            status = code;
        }

        public int status;
    }

    public static class Opt_toCocos {
        public String message;
    }

    /**
     * The reply holder for the toCocos API is spelled Result_toCoCos, with a capital C in Cocos.
     */
    public static class Result_toCoCos {
        public Result_toCoCos(int code) {
            status = code;
        }

        public int status;
    }

    /**
     * The background-image and video requests each name an attachContainer. setBgImage and
     * playVideo add a path, while clearBgImage and stopVideo carry only the container.
     */
    public static class Opt_clearBgImage {
        public String attachContainer;
    }

    public static class Result_clearBgImage {
        public Result_clearBgImage(int code) {
            status = code;
        }

        public int status;
    }

    public static class Opt_setBgImage {
        public String attachContainer;
        public String path;
    }

    public static class Result_setBgImage {
        public Result_setBgImage(int code) {
            status = code;
        }

        public int status;
    }

    public static class Opt_stopVideo {
        public String attachContainer;
    }

    public static class Result_stopVideo {
        public Result_stopVideo(int code) {
            status = code;
        }

        public int status;
    }

    public static class Opt_playVideo {
        public String attachContainer;
        public String path;
    }

    public static class Result_playVideo {
        public Result_playVideo(int code) {
            status = code;
        }

        public int status;
    }

    /**
     * content is the only request field, a single String.
     */
    public static class Opt_loadGame {
        public String content;
    }

    public static class Result_loadGame {
        public Result_loadGame(int code) {
            status = code;
        }

        public int status;
    }


    public static class Result_findView {
        public Result_findView(int status) {
            this.status = status;
        }

        public int status;
    }

    /**
     * reactTag is an int, so a missing tag reads as 0.
     */
    public static class Opt_findView {
        public int reactTag;
    }

}
