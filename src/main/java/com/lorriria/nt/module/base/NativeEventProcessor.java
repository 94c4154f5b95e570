/*
 * Handles the requests the game sends through the bridge and sends each reply back as JSON on
 * RootView's event bus. boot runs the engine's boot and bootPlugin steps and keeps their results,
 * which doJsReady later serializes into its device-info reply. onActivityCreate gates game loading
 * on a stored consent flag ("userAgreementResult"), showing the policy page and the storage dialog
 * when consent is still needed. dispatchEvent routes each incoming Body by its event name to one
 * handler. Most handlers answer by overwriting the same Body's data with a status map, so the
 * reply keeps the request's other fields. A separate flag, "isAgreePolicy", holds only what is
 * reported to the game.
 */
package com.lorriria.nt.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import lib.common.res.StringIds;
import app.agreement.ClassScanner;
import app.agreement.DensityUtil;
import app.agreement.FirstStart;
import app.agreement.JsonUtil;
import lib.common.util.PermissionChecker;
import app.agreement.PrefStore;
import app.agreement.SystemInfo;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.communication.Body;
import com.lorriria.nt.ability.plugin.game.FlowGame;
import com.lorriria.nt.ability.plugin.game.Plugin_game;
import com.lorriria.nt.module.base.activity.PolicyActivity;
import com.lorriria.nt.module.base.bean.AgreeBean;
import com.lorriria.nt.module.base.bean.CancellationProtectionBean;
import com.lorriria.nt.module.base.bean.JumpToApplicationSettingsBean;
import com.lorriria.nt.module.base.bean.LoadingBean;
import com.lorriria.nt.module.base.bean.ShowAppAgreementBean;
import com.lorriria.nt.module.base.bean.ShowExplainDialogBean;
import com.lorriria.nt.module.base.dialog.CancelAgreementDialog;
import com.lorriria.nt.module.base.dialog.ContentDialog;
import com.lorriria.nt.module.base.dialog.CustomAlertDialog;
import com.lorriria.nt.module.base.dialog.StoragePermissionDialog;
import com.lorriria.view.EgretView;
import com.lorriria.view.NativeRootView;
import com.lorriria.view.RootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生事件处理器，处理原生游戏发来的事件
 */

public class NativeEventProcessor {
    /**
     * Log tag shared by every log call in this class; the static loadingClosed flag below is
     * shared by all instances and is read through isLoadingClosed.
     */
    private static final String TAG = "NativeEventProcessor";

    /**
     * Boot返回的信息
     */
    private PluginMgr.Info pluginInfo = new PluginMgr.Info();

    /**
     * bootPlugin返回的插件列表
     */
    private ArrayList<Plugin.Info> bootPluginList = new ArrayList<>();

    /**
     * Activity保存的状态
     */
    private Bundle savedState = new Bundle();

    /**
     * 加载进度是否已经关闭
     */
    private static boolean loadingClosed = false;

    /**
     * 执行boot及bootPlugin流程
     */
    public void boot(Activity activity) {
        // The whole boot chain is started on the UI thread, and bootPlugin is only called from
        // inside boot's callback, so it never runs before boot has returned its plugin names.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 进入boot流程
                JsonObject param = new JsonObject();
                // The boot request carries an empty config string; the engine's own settings
                // decide the result.
                param.addProperty("config", "");
                JsWrapper.getInstance().boot(activity, param, new Callback<PluginMgr.Info>() {
                    @Override
                    protected void onHandler(Msg msg, PluginMgr.Info result) {
                        // Turns each plugin name from the boot result into {"name": name,
                        // "config": {}}, the shape bootPlugin takes. For example, names ["a","b"]
                        // become two objects, each with an empty config.
                        JsonArray plugins = new JsonArray();
                        for (String name : result.plugins) {
                            JsonObject obj = new JsonObject();
                            obj.addProperty("name", name);
                            obj.add("config", new JsonObject());
                            plugins.add(obj);
                        }

                        // pluginInfo is stored before bootPlugin is called, so doJsReady can
                        // report the boot result even if the plugin step never calls back. Until
                        // these callbacks run, the fields keep their empty defaults.
                        pluginInfo = result;
                        Log.d(TAG, "Boot成功：" + plugins.toString());

                        JsWrapper.getInstance().bootPlugin(activity, plugins, new Callback<PluginMgr.BootPluginResult>() {
                            @Override
                            protected void onHandler(Msg msg, PluginMgr.BootPluginResult result) {
                                // Replaces the default empty list; doJsReady serializes whatever
                                // list is held at the time it runs.
                                bootPluginList = result.list;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 通知游戏Activity已创建，应处理一些初始化的事情
     */
    public void onActivityCreate(final Activity activity, Bundle savedInstanceState) {

        // A null savedInstanceState keeps the empty Bundle from the field initializer, so the
        // storage dialog below always gets a non-null Bundle.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        }

        // Without a package config there is no URL or native config to load, so nothing is shown
        // and the game is not started here.
        if (FlowGame.queryPackageConfigResult == null || FlowGame.queryPackageConfigResult.getData() == null) {
            return;
        }

        // 是否已经同意隐私政策
        boolean agreed = PrefStore.getInstance(activity).getBoolean("userAgreementResult");

        // The game loads directly only when both checks pass. On a first start the policy page is
        // shown again, even if consent was stored earlier.
        if (!FirstStart.isFirstStart(activity) && agreed) {
            // 初始化游戏引擎，启动游戏
            EgretView.EgretInitConfig config = new EgretView.EgretInitConfig();
            // The engine gets its options from the package config and its entry point from the
            // config's URL. Loading starts when Data_loadGame is fired on the root view bus.
            config.options = FlowGame.queryPackageConfigResult.getData().getNativeConfig();
            config.entryUrl = FlowGame.queryPackageConfigResult.getUrl();
            RootView.eventBus.fire(NativeRootView.Data_loadGame.EVENT, new NativeRootView.Data_loadGame(activity, config));
            return;
        }

        // 展示隐私政策
        String url = FlowGame.queryPackageConfigResult.getData().getAgreementConfig().jsonConfig.agreementUrl;
        // The agreement URL is handed to PolicyActivity as the "agreement_url" extra; both
        // callbacks below are run by PolicyActivity.
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("agreement_url", url);
        PolicyActivity.launch(activity, intent, new PolicyActivity.OnBtnClickListener() {
            @Override
            public void onAgree() {
                // 保存标识，下次启动APP不需要再弹隐私政策
                PrefStore.getInstance(activity).putBoolean("userAgreementResult", true);

                //弹出存储权限隐私协议
                StoragePermissionDialog.show(activity, savedState, new StoragePermissionDialog.ConfirmListener() {
                    // The game only loads after the user confirms the storage dialog; consent was
                    // already saved before this dialog opened.
                    @Override
                    public void onConfirm() {
                        // 初始化游戏引擎，启动游戏
                        EgretView.EgretInitConfig config = new EgretView.EgretInitConfig();
                        config.options = FlowGame.queryPackageConfigResult.getData().getNativeConfig();
                        config.entryUrl = FlowGame.queryPackageConfigResult.getUrl();
                        RootView.eventBus.fire(NativeRootView.Data_loadGame.EVENT, new NativeRootView.Data_loadGame(activity, config));
                    }
                });
            }

            // On rejection the first-start marker is reset before the process is killed, so the
            // next launch is treated as a first start and shows the policy again.
            @Override
            public void onReject() {
                FirstStart.resetFirstStart(activity);
                //用户拒绝，直接杀进程
                killApp();
            }
        });

    }

    /**
     * Routes a bridge message to its handler by event name. Unknown names are only logged and get
     * no reply. "closeLoading" is handled inline: it hides the loading view and sets the static
     * loadingClosed flag, which nothing in this class resets.
     */
    public void dispatchEvent(final Activity activity, final Body body) {
        String eventName = body.event;
        switch (eventName) {
            case "doJsReady":
                doJsReady(activity, body);
                break;
            case "queryAppAgreement":
                queryAppAgreement(activity, body);
                break;
            case "showAppAgreement":
                showAppAgreement(activity, body);
                break;
            case "agreeAppAgreement":
                saveAgreeResult(activity, body);
                break;
            case "showNotifyAuth":
                showNotifyAuth(activity, body);
                break;
            case "showMicrophoneAuth":
                showMicrophoneAuth(activity, body);
                break;
            case "showExplainDialog":
                showExplainDialog(activity, body);
                break;
            case "runProgress":
                runProgress(activity, body);
                break;
            case "closeLoading":
                RootView.eventBus.emit(RootView.Data_hideLoadingView.EVENT);
                loadingClosed = true;
                break;
            case "disposeAccount":
                disposeAccount(activity, body);
                break;
            case "cancellation":
                handleCancellation(activity, body);
                break;
            case "jumpToApplicationSettings":
                jumpToApplicationSettings(activity, body);
                break;
            default:
                Log.e(TAG, "原生事件处理器无法处理的事件：" + body.event);
                break;
        }
    }

    /**
     * Only settingType 1001 is handled; any other value replies "0" right away. For 1001 it opens
     * this app's system details page and replies "1" once an activity result with request code
     * 1001 arrives.
     */
    private void jumpToApplicationSettings(final Activity activity, final Body recvBody) {
        JumpToApplicationSettingsBean bean = JsonUtil.fromJsonObject(recvBody.data, JumpToApplicationSettingsBean.class);
        // 设置类型, 1001 应用信息页面；暂时只有这一种类型的实现
        if (bean.getSettingType() != 1001) {
            Log.e(TAG, "不支持的跳转类型：" + bean.getSettingType());
            sendStatus(recvBody, String.valueOf(0));
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The listener is registered before startActivityForResult so the result event cannot
        // arrive before it. It removes itself only when the request code matches, so results with
        // other codes leave it registered.
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String key, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
                if (data.requestCode == 1001) {
                    sendStatus(recvBody, String.valueOf(1));
                    emitter.off(key, this);
                }
            }
        });

        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Runs only when isDispose is 1; otherwise it returns without sending any reply. Confirm
     * replies "1" and closes the dialog. Cancel closes the dialog and finishes the activity, and
     * no status is sent on that path.
     */
    private void handleCancellation(final Activity activity, final Body recvBody) {
        CancellationProtectionBean bean = JsonUtil.fromJsonObject(recvBody.data, CancellationProtectionBean.class);
        if (bean.isDispose != 1) {
            return;
        }

        // 构造标题
        StringBuffer title = new StringBuffer().append(activity.getString(StringIds.disposeTimePrefix)).append(bean.disposeTime);
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setMessage(activity.getString(StringIds.cancellationMessage));
        dialog.setTitle(title.toString());
        dialog.setTextAction(activity.getString(StringIds.btnCancel), (View vv) -> {
            dialog.dismiss();
            activity.finish();
        });
        dialog.setButton(activity.getString(StringIds.btnConfirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatus(recvBody, String.valueOf(1));
                dialog.dismiss();
            }
        });
        // 弹出注销信息
        dialog.show();
    }

    /**
     * Runs a chain of dialogs to delete the account. The agreement dialog's cancel replies "0".
     * Its confirm opens a second confirmation, where cancel replies "0" and OK replies "1" and
     * then shows a success dialog whose only action kills the process.
     */
    private void disposeAccount(final Activity activity, final Body recvBody) {
        String agreementUrl = null;
        // If the package config has no agreement config, agreementUrl stays null and the dialog is
        // built with a null URL.
        if (FlowGame.queryPackageConfigResult.getData().getAgreementConfig() != null) {
            agreementUrl = FlowGame.queryPackageConfigResult.getData().getAgreementConfig().disposeAccountAgreementUrl;

        }
        CancelAgreementDialog dialog = new CancelAgreementDialog(activity, agreementUrl, new CancelAgreementDialog.DialogClickListener() {
            @Override
            public void onCancel(View v) {
                sendStatus(recvBody, String.valueOf(0));
            }

            @Override
            public void onConfirm(View v) {
                // This inner dialog shadows the outer agreement dialog's name; the helpers below
                // receive it as a parameter so they act on this confirmation dialog.
                CustomAlertDialog dialog = new CustomAlertDialog(activity);
                dialog.setTitle(activity.getString(StringIds.disposeConfirmTitle));
                dialog.setMessage(activity.getString(StringIds.disposeMessage));
                dialog.setButton(activity.getString(StringIds.btnOk), (View view) -> {
                    showDisposeConfirm(recvBody, dialog, activity, view);
                });
                dialog.setTextAction("取消", (View view) -> {
                    cancelDispose(dialog, recvBody, view);
                });
                dialog.show();
            }

            private void cancelDispose(CustomAlertDialog dialog, Body recvBody, View v) {
                dialog.dismiss();
                sendStatus(recvBody, String.valueOf(0));
            }

            // The "1" status is sent before anything else, because the success dialog's only
            // action ends the process.
            private void showDisposeConfirm(Body recvBody, CustomAlertDialog closeDialog, Activity activity, View v) {
                sendStatus(recvBody, String.valueOf(1));
                closeDialog.dismiss();
                CustomAlertDialog dialog = new CustomAlertDialog(activity);
                dialog.setMessage(activity.getString(StringIds.disposeMessage));
                dialog.setTitle(activity.getString(StringIds.disposeSuccessTitle));
                dialog.setTextAction(activity.getString(StringIds.btnOk), (View vv) -> exitApp(dialog, vv));
                // With the main button hidden, the text action, which calls exitApp, is the only
                // way out of the success dialog.
                dialog.hideButton();
                dialog.show();
            }

            private void exitApp(CustomAlertDialog dialog, View v) {
                dialog.dismiss();
                killApp();
            }
        });
        dialog.show();
    }

    /**
     * 杀掉APP进程
     */
    private void killApp() {
        // Ends the process at once, so code after this call does not run. Callers send their
        // status replies before calling it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * agree 1 stores true and agree 0 stores false under "isAgreePolicy"; any other value leaves
     * the stored flag as it was. The reply is "1" in every case.
     */
    private void saveAgreeResult(final Activity activity, final Body recvBody) {
        AgreeBean bean = JsonUtil.fromJsonObject(recvBody.data, AgreeBean.class);
        if (bean.getAgree() == 1) {
            PrefStore.getInstance(activity).putBoolean("isAgreePolicy", true);
        } else if (bean.getAgree() == 0) {
            PrefStore.getInstance(activity).putBoolean("isAgreePolicy", false);
        }
        sendStatus(recvBody, String.valueOf(1));
    }

    /**
     * A null parse result is replaced by a default bean, so the method still opens the policy
     * page.
     */
    private void showAppAgreement(final Activity activity, final Body recvBody) {
        ShowAppAgreementBean agreementBean = JsonUtil.fromJsonObject(recvBody.data, ShowAppAgreementBean.class);
        if (agreementBean == null) {
            agreementBean = new ShowAppAgreementBean();
        }

        // When the agree button is hidden, the page is read-only and consent is recorded as given
        // (true). When the button is shown, the flag is cleared (false) until the user agrees.
        boolean showAgreeButton = agreementBean.getShowAgreeBtn() == 1;
        PrefStore.getInstance(activity).putBoolean("isAgreePolicy", !showAgreeButton);
        String url = FlowGame.queryPackageConfigResult.getData().getAgreementConfig().jsonConfig.agreementUrl;
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("agreement_url", url);
        // show_agreebtn passes the raw value on, so PolicyActivity decides the button's visibility
        // from the same number.
        intent.putExtra("show_agreebtn", agreementBean.getShowAgreeBtn());
        PolicyActivity.launch(activity, intent, new PolicyActivity.OnBtnClickListener() {
            @Override
            public void onAgree() {
                // 首次启动时记录同意结果
                if (FirstStart.isFirstStart(activity)) {
                    PrefStore.getInstance(activity).putBoolean("userAgreementResult", true);
                    StoragePermissionDialog.hide(activity, null);
                }

                sendStatus(recvBody, String.valueOf(1));
            }

            @Override
            public void onReject() {
                // "-1" is sent before any kill, so the game gets the rejection even when the
                // process then ends on a first start.
                sendStatus(recvBody, String.valueOf(-1));
                if (FirstStart.isFirstStart(activity)) {
                    FirstStart.resetFirstStart(activity);
                    // 用户拒绝，直接杀进程
                    killApp();
                }
            }
        });

        // With no agree button, neither callback is awaited; the reply "1" is sent right after
        // launching the page.
        if (!showAgreeButton) {
            sendStatus(recvBody, String.valueOf(1));
        }
    }

    /**
     * Replies with {"status": "1" or "-1", "title": localized title} from the "isAgreePolicy"
     * flag. Unlike sendStatus, this reply carries a title as well, so it builds its own map.
     */
    private void queryAppAgreement(final Activity activity, final Body recvBody) {
        // 是否已经同意隐私政策
        boolean isAlreadyAgreePolicy = PrefStore.getInstance(activity).getBoolean("isAgreePolicy");
        Map<String, String> data = new HashMap<>();
        if (isAlreadyAgreePolicy) {
            data.put("status", "1");
        } else {
            data.put("status", "-1");
        }
        data.put("title", activity.getString(StringIds.agreementTitle));
        // The request Body is reused as the reply; only its data is replaced.
        recvBody.data = JsonUtil.toJsonObject(data);

        sendResultToRn(recvBody);
    }

    /**
     * Replies to the game's ready event with app version, languages, the supported feature list,
     * device details, init parameters and the stored boot results.
     */
    private void doJsReady(final Activity activity, final Body recvBody) {
        String appVersion = SystemInfo.getVersionName(activity);
        // 1.0.1转为1000001
        String tempVersionCode = getVersionCode(activity);
        Integer versionCode = 1001001;
        try {
            versionCode = Integer.parseInt(tempVersionCode);
        } catch (Exception ignored) {
        }

        Integer appVersionCode = SystemInfo.getVersionCode(activity);
        String sysLang = DensityUtil.getLanguage(activity);
        String userLang = FlowGame.userLanguage;
        String releaseDate = "20191205.01"; // 写死的发布日期

        // 支持的功能列表
        List<String> functionParameters = Arrays.asList("share"
                , "evaluate"
                , "custService"
                , "bindPhone"
                , "androidBtnBack"
                , "invite"
                , "screenShot"
                , "bindAccount"
                , "loadVideo"
                , "playVideo"
                , "appAgreement"
                , "saveImageToLocal"
                , "enterFanPage"
                , "gameVideo"
                , "setLang"
                , "setGameArea"
                , "clearResCache"
                , "setVolume"
                , "canModoPayCall"
                , "forum"
                , "oneShare"
                , "forumEvent"
                , "invite"
                , "notifyAuth"
                , "unBindPhone"
                , "openUrl");

        // 1. 整理device_info信息
        final Map<String, Object> equipmentInfo = new HashMap<>();
        // 2. 整理initParams信息，由url、userParams构造
        final Map<String, Object> initParams = new HashMap<>();
        // 3. 构造ab信息，包含boot与bootPlugin的结果
        final Map<String, Object> abInfo = new HashMap<>();
        // hotResult and hotPluginResult become abInfo's "bootResult" and "bootPluginResult"
        // entries.
        final Map<String, Object> hotResult = new HashMap<>();
        final Map<String, Object> hotPluginResult = new HashMap<>();

        // The boot objects are turned into Gson JSON trees by serializing and parsing again, so
        // they nest as JSON when the result map is converted. HTML escaping is disabled so
        // characters such as < and = are written as they are.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject appInfo = new JsonParser().parse(gson.toJson(pluginInfo.appInfo)).getAsJsonObject();
        JsonArray plugins = new JsonParser().parse(gson.toJson(pluginInfo.plugins)).getAsJsonArray();
        JsonArray bootPluginResult = new JsonParser().parse(gson.toJson(bootPluginList)).getAsJsonArray();
        hotResult.put("appInfo", appInfo);
        hotResult.put("plugins", plugins);
        hotPluginResult.put("list", bootPluginResult);

        // If any lookup here throws, the exception is swallowed and the remaining entries are
        // skipped. The reply is still sent, with whatever the maps already held.
        try {
            equipmentInfo.put("equipmentModel", SystemInfo.getModel());
            equipmentInfo.put("equipmentBrand", SystemInfo.getBrand());
            equipmentInfo.put("os", "android");
            equipmentInfo.put("osVersion", SystemInfo.getOsVersion());
            equipmentInfo.put("cpuType", SystemInfo.getCpuAbi());
            equipmentInfo.put("ram", SystemInfo.getMemoryMb(activity));
            equipmentInfo.put("screenHeight", String.valueOf(SystemInfo.getScreenHeight(activity)));
            equipmentInfo.put("screenWidth", String.valueOf(SystemInfo.getScreenWidth(activity)));
            equipmentInfo.put("netWorkType", SystemInfo.getNetworkType(activity));
            // 仅在引入极光推送SDK时获取设备ID
            if (ClassScanner.hasClassQuietly("cn.jpush.android.api.JPushInterface", true)) {
                String pushDeviceId = JPushInterface.getRegistrationID(activity);
                equipmentInfo.put("pushDeviceId", pushDeviceId);
            }

            initParams.put("url", FlowGame.queryPackageConfigResult.getUrl());
            initParams.put("userParams", FlowGame.queryPackageConfigResult.getData().getUserParams());

            abInfo.put("bootResult", hotResult);
            abInfo.put("bootPluginResult", hotPluginResult);
        } catch (Exception e) {
        }

        //Sim、Network国家码
        String simCountryCode = DensityUtil.getSimCountryCode(activity);
        String networkCountryCode = DensityUtil.getNetworkCountryCode(activity);

        // hotCloudData is always sent as an empty string by this caller.
        sendDeviceInfo(recvBody, appVersion, appVersionCode, versionCode, sysLang, userLang, releaseDate, functionParameters, equipmentInfo, initParams, abInfo, "", simCountryCode, networkCountryCode);
    }

    /**
     * Copies each argument into a flat map under its key; the versionCode argument goes out as
     * "appVersionNum". The map replaces the request Body's data before the reply is sent.
     */
    private void sendDeviceInfo(Body recvBody, String appVersion, Integer appVersionCode, Integer versionCode, String sysLang, String userLang, String releaseDate, List<String> functionParameters, Map<String, Object> equipmentInfo, Map<String, Object> initParams, Map<String, Object> abInfo, String hotCloudData, String simCountryCode, String networkCountryCode) {
        Map<String, Object> result = new HashMap<>();
        result.put("appVersion", appVersion);
        result.put("appVersionCode", appVersionCode);
        result.put("appVersionNum", versionCode);
        result.put("sysLang", sysLang);
        result.put("userLang", userLang);
        result.put("releaseDate", releaseDate);
        result.put("functionParameters", functionParameters);
        result.put("equipmentInfo", equipmentInfo);
        result.put("simCountryCode", simCountryCode);
        result.put("networkCountryCode", networkCountryCode);

        result.put("hotCloudData", hotCloudData);
        result.put("initParams", initParams);
        result.put("ab", abInfo);
        recvBody.data = JsonUtil.toJsonObject(result);
        sendResultToRn(recvBody);
    }

    /**
     * Forwards progress, description and repair text to the root view as a Data_updateProgressView
     * event.
     */
    private void updateProgressView(Activity activity, Plugin_game.Opt_updateProgressAndState opt) {
        RootView.eventBus.fire(RootView.Data_updateProgressView.EVENT,
                new RootView.Data_updateProgressView(activity, opt.progress, opt.desc, opt.repair));
    }

    /**
     * Serializes the whole Body, event included, and fires it to the root view. If serialization
     * throws, an empty string is fired instead.
     */
    private void sendResultToRn(Body recvBody) {
        String jsonStr = "";
        try {
            jsonStr = JsonUtil.toJson(recvBody);
        } catch (Exception ignored) {
        }
        RootView.eventBus.fire(RootView.Data_rnToNative.EVENT, new RootView.Data_rnToNative(null, jsonStr));
    }

    /**
     * The dialog is built on the UI thread. Confirm does not request anything: it only reports "1"
     * if PermissionChecker already finds the permission granted, and "-1" otherwise. Cancel
     * reports "-1".
     */
    private void showNotifyAuth(final Activity activity, final Body recvBody) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContentDialog dialog = ContentDialog.create(activity);
                dialog.setContent(activity.getString(StringIds.notifyAuthTitle));
                dialog.setHtmlContent(activity.getString(StringIds.notifyAuthContent));
                dialog.setConfirmText(activity.getString(StringIds.btnConfirm));
                dialog.setCancelText(activity.getString(StringIds.btnCancel));
                dialog.setListener(new ContentDialog.OnDialogActionListener() {
                    @Override
                    public void open() {
                        if (PermissionChecker.isGranted(activity)) {
                            sendStatus(recvBody, String.valueOf(1));
                            return;
                        }
                        sendStatus(recvBody, String.valueOf(-1));
                    }

                    @Override
                    public void cancel() {
                        sendStatus(recvBody, String.valueOf(-1));
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The dialog is built on the calling thread. Confirm opens the app's system details page and
     * replies "1" as soon as the page has been started, without waiting to see whether the user
     * changed anything. Cancel replies "0".
     */
    private void showMicrophoneAuth(final Activity activity, final Body recvBody) {
        ContentDialog dialog = ContentDialog.create(activity);
        dialog.setContent(activity.getString(StringIds.microphoneAuthTitle));
        dialog.setHtmlContent(activity.getString(StringIds.microphoneAuthContent));
        dialog.setConfirmText(activity.getString(StringIds.btnOk));
        dialog.setCancelText(activity.getString(StringIds.microphoneAuthCancel));
        dialog.setListener(new ContentDialog.OnDialogActionListener() {
            @Override
            public void open() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                sendStatus(recvBody, String.valueOf(1));
            }

            @Override
            public void cancel() {
                sendStatus(recvBody, String.valueOf(0));
            }
        });
        dialog.show();
    }

    /**
     * The bean is parsed on the calling thread and read inside the UI-thread runnable. Title,
     * summary and both button labels come from the request. Confirm replies "1" and cancel replies
     * "-1".
     */
    private void showExplainDialog(final Activity activity, final Body recvBody) {
        ShowExplainDialogBean dialogBean = JsonUtil.fromJsonObject(recvBody.data, ShowExplainDialogBean.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContentDialog dialog = ContentDialog.create(activity);
                dialog.setContent(dialogBean.getTitle());
                dialog.setHtmlContent(dialogBean.getSummary());
                dialog.setConfirmText(dialogBean.getConfirmBtnText());
                dialog.setCancelText(dialogBean.getCancelBtnText());
                dialog.setListener(new ContentDialog.OnDialogActionListener() {
                    @Override
                    public void open() {
                        sendStatus(recvBody, String.valueOf(1));
                    }

                    @Override
                    public void cancel() {
                        sendStatus(recvBody, String.valueOf(-1));
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Replaces the Body's data with {"status": status} and sends it back, so the reply keeps the
     * request's event. The status codes used here are "1" (done or agreed), "0" (declined or
     * unsupported) and "-1" (rejected or not granted).
     */
    final void sendStatus(Body recvBody, String status) {

        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        recvBody.data = JsonUtil.toJsonObject(data);
        sendResultToRn(recvBody);
    }

    /**
     * Maps loading progress into the 50–99 range: progress is 50 plus cur/total scaled by 49 and
     * cast to int. When cur equals total this gives 50 + 49 = 99, so this path never reports 100.
     */
    private void runProgress(Activity activity, Body recvBody) {
        LoadingBean loadingBean = JsonUtil.fromJsonObject(recvBody.data, LoadingBean.class);
        Log.i(TAG, "runProgress:" + loadingBean.toString());
        // 将 cur 0 ~ total 映射为进度 50 ~ 99

        Plugin_game.Opt_updateProgressAndState opt_updateProgressView = new Plugin_game.Opt_updateProgressAndState();
        opt_updateProgressView.progress = 50;
        opt_updateProgressView.progress += (int) (loadingBean.cur / loadingBean.total * 49);
        opt_updateProgressView.desc = activity.getString(StringIds.loadingDesc);
        opt_updateProgressView.repair = activity.getString(StringIds.repair);
        updateProgressView(activity, opt_updateProgressView);
    }

    /**
     * Left-pads one- or two-character parts with zeros to three characters: "7" becomes "007" and
     * "12" becomes "012". Longer parts are returned unchanged.
     */
    private static String padVersionPart(String ver) {
        switch (ver.length()) {
            case 1:
                ver = "00" + ver;
                break;
            case 2:
                ver = "0" + ver;
                break;
        }
        return ver;
    }

    /**
     * Expects a version name with at least three dot-separated parts. The first part is kept as it
     * is and only the second and third are padded, so "2.3.45" gives "2" + "003" + "045" =
     * "2003045".
     */
    private static String getVersionCode(Context context) {
        String versionName = SystemInfo.getVersionName(context);
        String[] ver = versionName.split("\\.");
        return ver[0] + padVersionPart(ver[1]) + padVersionPart(ver[2]);
    }

    /**
     * True once any instance has handled "closeLoading". The flag is static, so it lasts for the
     * life of the process.
     */
    public static boolean isLoadingClosed() {
        return loadingClosed;
    }

    /**
     * 重启APP
     */
    public static void restartApp(Activity activity) {
        // The launch intent's component is started as a fresh task before the runtime exits with
        // status 0. Starting it first ensures the restart request has been made before the process
        // ends.
        activity.startActivity(Intent.makeRestartActivityTask(activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName())
                .getComponent()));
        Runtime.getRuntime().exit(0);
    }

}
