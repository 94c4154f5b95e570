/*
 * Declares the "basic" plugin: the constructor registers the API names it answers, and
 * onPrepareAdapters2Register adds a PluginAdapter_basic to the list the Plugin base class fills.
 * The nested Opt_ classes hold each call's options and the Result_ classes hold what is sent back;
 * they only carry data, and any field left unset keeps its Java default. Opt_openWebview and its
 * Dlg drive PluginWebView.open, where a null dlg shows the page as an activity and a non-null one
 * as a sized dialog. Most results carry a boxed Integer status, and UpdateCallbackAdapter builds
 * Result_updateApp with 1 or 0.
 */
package com.lorriria.nt.ability.plugin.basic;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;
import java.util.HashMap;

public class Plugin_basic extends Plugin<Plugin_basic.Config> {
    /**
     * Declares no fields, so this plugin takes no configuration values.
     */
    public static class Config {
    }

    /**
     * Sets the name and version fields inherited from Plugin before registering its API names.
     */
    public Plugin_basic() {
        name = "basic";
        version = "1.0.4";

        // Each name here pairs with an Opt_ and Result_ class below.
        apiList.add("exitApp");
        apiList.add("vibrate");
        apiList.add("storeReview");
        apiList.add("jumpToAppStore");
        apiList.add("openWebview");
        apiList.add("closeWebview");
        apiList.add("getAllCfgTypes");
        apiList.add("getCfg");
        apiList.add("saveCfg");
        apiList.add("refreshCfg");
        apiList.add("openPhotos");
        apiList.add("queryAppInstalled");
        apiList.add("queryFont");
        apiList.add("jumpToApp");
        apiList.add("loadingPage");
        apiList.add("queryLocation");
        apiList.add("jumpLocation");
        apiList.add("queryNotice");
        apiList.add("getBatteryInfo");
        apiList.add("setClipboardData");
        apiList.add("getClipboardData");
        apiList.add("setRequestedOrientation");
        apiList.add("updateApp");
        apiList.add("scanCode");
        apiList.add("rateNow");
        apiList.add("showConversation");
        apiList.add("setKeepScreenOn");
        apiList.add("uploadImage");
        apiList.add("packInit");
    }


    @Override
    protected void onPrepareAdapters2Register(ArrayList adapters2register) {
        // The base class fills the list first, and this plugin's adapter is appended after it; the
        // list is a raw ArrayList.
        super.onPrepareAdapters2Register(adapters2register);

        adapters2register.add(new PluginAdapter_basic());
    }

    /**
     * A boxed Integer, so a status can also be null, unlike the primitive status in
     * Result_openPhotos.
     */
    public static class Result_setKeepScreenOn {
        public Integer status;

        public Result_setKeepScreenOn(Integer status) {
            this.status = status;
        }
    }

    /**
     * on stays false when the caller does not set it.
     */
    public static class Opt_setKeepScreenOn {
        // 是否常开
        public boolean on;
    }

    public static class Result_showConversation {
        public Integer status;
        public Result_showConversation(Integer status) {
            this.status = status;
        }
    }

    /**
     * Both fields stay null unless the caller sets them.
     */
    public static class Opt_showConversation {
        // 参数
        public String param;
        public String customerUrl;
    }

    public static class Result_rateNow {
        public Integer status;
        public Result_rateNow(Integer status) {
            this.status = status;
        }
    }

    /**
     * Any of the three names or the URL may be null when the caller omits it.
     */
    public static class Opt_rateNow {
        public String marketPackageName;
        public String packageName;
        public String webUrl;
    }

    /**
     * The five-argument constructor leaves path null, and the status-only constructor leaves every
     * text field null.
     */
    public static class Result_scanCode {
        public Integer status;
        // 描述信息
        public String result;

        public String type;
        public String charSet;
        public String rawData;
        public String path;

        public Result_scanCode(Integer status,String result,String type,String charSet,String rawData) {
            this.status = status;
            this.result = result;
            this.type = type;
            this.charSet = charSet;
            this.rawData=rawData;
        }

        public Result_scanCode(Integer status,String result,String type,String charSet,String rawData,String path) {
            this.status = status;
            this.result = result;
            this.type = type;
            this.charSet = charSet;
            this.rawData=rawData;
            this.path=path;
        }

        public Result_scanCode(Integer status) {
            this.status = status;
        }
    }

    /**
     * types stays null and onlyFromCamera false when the caller omits them.
     */
    public static class Opt_scanCode {
        public String[] types;//扫码种类
        public boolean onlyFromCamera;//是否只从相机获取码。
    }

    public static class Result_updateApp {
        public Integer status;
        public Result_updateApp(Integer status) {
            this.status = status;
        }
    }

    /**
     * isForceUpdate defaults to false; the other fields are null when not given.
     */
    public static class Opt_updateApp {
        // apk 链接
        public String apkUrl;
        // 是否强制更新
        public boolean isForceUpdate;
        // 版本号
        public String versionNum;
        // 信息
        public String versionInfo;
    }

    public static class Result_setRequestedOrientation {
        public Integer status;
        public Result_setRequestedOrientation(Integer status) {
            this.status = status;
        }
    }

    /**
     * orientation is a primitive int, so an omitted value reads as 0.
     */
    public static class Opt_setRequestedOrientation {
        // 屏幕方向
        public int orientation;
    }

    public static class Result_getClipboardData {
        public Integer status;
        public String content;   // 剪切板结果
        public Result_getClipboardData(Integer status, String content) {
            this.status = status;
            // A null clipboard text is sent as an empty string, so a result never carries null
            // content.
            if (content == null) {
                this.content = "";
            } else {
                this.content = content;
            }
        }
    }

    public static class Opt_getClipboardData {

    }

    public static class Result_setClipboardData {
        public Integer status;

        public Result_setClipboardData(Integer status) {
            this.status = status;
        }
    }

    /**
     * Carries two separate string fields, data and content; either may be null.
     */
    public static class Opt_setClipboardData {
        // 要设置的剪切板内容
        public String data;
        // 要设置的剪切板内容
        public String content;

        public Opt_setClipboardData() {

        }
    }

    /**
     * The only result here with no status field; level and isCharging are primitives, so both are
     * always present.
     */
    public static class Result_getBatteryInfo {
        public int level;
        public boolean isCharging;

        public Result_getBatteryInfo(int level, boolean isCharging) {
            this.level = level;
            this.isCharging = isCharging;
        }
    }

    public static class Opt_getBatteryInfo {

    }

    public static class Result_queryNotice {
        public Integer status;

        public Result_queryNotice(Integer status) {
            this.status = status;
        }
    }

    /**
     * fontFamily has package access, so only code in this package reads it directly.
     */
    public static class Opt_queryNotice {
        String fontFamily;

        public Opt_queryNotice() {

        }
    }

    public static class Result_queryFont {
        public Integer status;

        public Result_queryFont(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_queryFont {
        String fontFamily;

        public Opt_queryFont() {

        }
    }

    /**
     * The one-argument constructor leaves code and msg null; the two-argument one always sets code
     * to "0" beside the message.
     */
    public static class Result_jumpLocation {
        public Integer status;
        public String code;
        public String msg;

        public Result_jumpLocation(Integer status) {
            this.status = status;
        }

        public Result_jumpLocation(Integer status, String msg) {
            this.status = status;
            this.code = "0";
            this.msg = msg;
        }
    }

    public static class Opt_jumpLocation {

    }

    /**
     * Same constructor rule as Result_jumpLocation: code is "0" only when a message is given.
     */
    public static class Result_queryLocation {
        public Integer status;
        public String code;
        public String msg;

        public Result_queryLocation(Integer status) {
            this.status = status;
        }

        public Result_queryLocation(Integer status, String msg) {
            this.status = status;
            this.code = "0";
            this.msg = msg;
        }

    }

    public static class Opt_queryLocation {
        public String type;//检查定位类型
    }

    public static class Result_queryAppInstalled {
        public Integer status;

        public Result_queryAppInstalled(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_queryAppInstalled {
        public String packageName;
    }

    /**
     * data holds any object the caller supplies as the upload response.
     */
    public static class Result_uploadImage{
        //响应结果
        public Object data;

        public Result_uploadImage(Object res){
            this.data = res;
        }
    }

    /**
     * body and headers are string maps and file and url are strings, all null unless the caller
     * sets them.
     */
    public static class Opt_uploadImage{
        //表单数据
        public HashMap<String, String> body;
        //文件数据
        public String file;
        //文件上传地址
        public String url;
        //请求头数据
        public HashMap<String,String> headers;

        public Opt_uploadImage() {

        }
    }


    public static class Result_loadingPage {
        public Integer status;

        public Result_loadingPage(Integer status) {
            this.status = status;
        }
    }

    /**
     * url, saveDir and saveName stay null unless the caller sets them.
     */
    public static class Opt_loadingPage {
        // 图片链接
        public String url;
        // 图片保存路径
        public String saveDir;
        // 图片保存名称
        public String saveName;
    }

    public static class Result_jumpToApp {
        public Integer status;

        public Result_jumpToApp(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_jumpToApp {
        public String packageName;

        public Opt_jumpToApp() {

        }
    }

    /**
     * status is a primitive int here, so it is never null, unlike the boxed status in other
     * results.
     */
    public static class Result_openPhotos {
        //执行状态
        public int status;
        //响应结果
        public Object data;

        public Result_openPhotos(int status, Object res) {
            this.status = status;
            this.data = res;
        }
    }

    public static class Opt_openPhotos {
        //控制相册类型
        String type;

        public Opt_openPhotos() {

        }
    }

    /**
     * data has package access, unlike the public data fields in other results.
     */
    public static class Result_packInit {
        //响应结果
        Object data;

        public Result_packInit(Object res) {
            this.data = res;
        }
    }

    public static class Opt_packInit {
        String type;

        public Opt_packInit() {

        }
    }

    public static class Result_refreshCfg {
        public Integer status;
        public Result_refreshCfg(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_refreshCfg {
        //配置文件类型
        String type;

        public Opt_refreshCfg() {

        }
    }

    public static class Result_saveCfg {
        public Integer status;
        public Result_saveCfg(Integer status) {
            this.status = status;
        }
    }

    /**
     * All three fields have package access; data is an Object, so any value can be passed as the
     * content.
     */
    public static class Opt_saveCfg {
        //配置文件类型
        String type;
        String key;
        //配置内容
        Object data;

        public Opt_saveCfg() {

        }
    }

    /**
     * data holds whatever object the caller passes as the result.
     */
    public static class Result_getCfg {
        //响应结果
        public Object data;
        public Result_getCfg(Object data) {
            this.data = data;
        }
    }

    public static class Opt_getCfg {
        //获取的配置文件类型
        String type;

        public Opt_getCfg() {

        }
    }

    public static class Result_getAllCfgTypes {
        //响应结果
        public Object data;

        public Result_getAllCfgTypes(Object data) {
            this.data = data;
        }
    }

    public static class Opt_getAllCfgTypes {

        public Opt_getAllCfgTypes() {

        }
    }

    public static class Result_closeWebview {
        public Integer status;
        public Result_closeWebview(Integer status) {
            this.status = status;
        }
    }

    /**
     * close(id) matches dialogs by this id; a null id matches dialogs whose id is also null.
     */
    public static class Opt_closeWebview {
        public String id;  // 唯一标识
        public Opt_closeWebview() {

        }
    }

    public static class Result_openWebview {
        // 执行状态
        public Integer status;
        public Result_openWebview(Integer status) {
            this.status = status;
        }
    }

    /**
     * Field values go straight into PluginWebView.open; toInterceptBackButton and hideCloseBtn
     * default to false.
     */
    public static class Opt_openWebview {
        public String id;  // 唯一标识
        public String url;  // 链接
        public String browser;  // 浏览器选择
        public boolean toInterceptBackButton; // 是否拦截返回键
        public boolean hideCloseBtn; // 是否隐藏关闭按钮
        public HashMap<String,String> headers; // headers参数
        /**
         * Null picks the activity form; a non-null value picks the dialog form sized and placed by
         * its fields.
         */
        public Dlg dlg;  // 弹框属性
        public static class Dlg {
            /**
             * Fractions of the screen: width 0.5 on a 1080 px wide screen gives 540 px; both must
             * be set when dlg is used, since they are unboxed.
             */
            public Double width;  // 弹框宽度
            public Double height;  // 弹框高度
            /**
             * Accepted values are "bottom", "center" and "top"; any other value leaves the dialog
             * centered.
             */
            public String align;  // 弹框位置
            /**
             * Controls both cancelling with the back key and cancelling by a touch outside.
             */
            public boolean cancelable;

            public Dlg() {
            }
        }
    }

    public static class Result_jumpToAppStore {
        public Integer status;

        public Result_jumpToAppStore(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_jumpToAppStore {
        public String packageName;  // 包名
        public String url;  // 链接
        public Opt_jumpToAppStore() {

        }
    }

    public static class Result_storeReview {
        public Integer status;

        public Result_storeReview(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_storeReview {
        public Opt_storeReview() {

        }
    }

    public static class Result_vibrate {
        public Integer status;

        public Result_vibrate(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_vibrate {
        /**
         * Boxed Long, so an omitted duration reads as null rather than 0.
         */
        public Long ms;

        public Opt_vibrate() {

        }
    }

    public static class Result_exitApp {
        // 执行状态
        public Integer status;
        public Result_exitApp(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_exitApp {
        public Opt_exitApp() {

        }
    }

}
