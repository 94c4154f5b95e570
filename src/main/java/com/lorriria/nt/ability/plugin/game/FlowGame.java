/*
 * Queries a remote package configuration service at start-up and turns the reply into RootView
 * events, a possible bundle update and cached settings. queryPackageConfig resets the retry state
 * held in static fields, and queryInternal posts a JSON body of device, locale and version data
 * through FlowHttp. The callback's fail walks through the cached CDN hosts, SDK_URL, the override
 * URLs and a default URL. Its success parses the reply with Gson and stores the returned init
 * config for the next run. queryPackageConfigWithData sends the same request but retries only the
 * cached hosts and SDK_URL, then hands back the raw response. Both queries share the same static
 * counters and host list.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.agreement.DensityUtil;
import app.agreement.PrefStore;
import app.agreement.SystemInfo;
import app.agreement.Flags;

import app.layout.LayoutIds;

import com.google.gson.Gson;
import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.view.NativeRootView;
import com.lorriria.view.RootView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FlowGame {
  private static final String TAG = "FlowGame";
  /**
   * The value is written only after a successful reply and read by getHttpPath and getSdkAddress,
   * so the hosts tried first come from an earlier run.
   */
  private static final String KEY_INIT_CND = "Flow_init_cdn";// 查询包返回的初始化配置
  /**
   * This is the base host for requests once the cached hosts run out. Retries overwrite it with
   * override URLs and DEFAULT_SDK_URL, so after a query it holds the last URL tried.
   */
  public static String SDK_URL = "";
  private static final String PATH_URL = "/pack/queryPackageConfig";
  public static String userLanguage = "";
  private static ArrayList<String> sdkAddress = new ArrayList<>();   // sdk 可加载地址
  private static int overrideIndex = 0;   // try override sdk url
  /**
   * When index equals sdkAddress.size(), queryInternal stops using cached hosts and falls back to
   * SDK_URL + PATH_URL.
   */
  private static int index = 0;           // try sdkAddress list
  private static String DEFAULT_SDK_URL = "";   // 打包使用的url（加载sdkAddress里的地址失败，则回退到默认url）
  /**
   * It is set the first time the default URL fallback is used and is never cleared here, so that
   * fallback happens at most once per process.
   */
  private static boolean NO_URL_LEFT = false;   // 无剩余可用url
  private static String GAME_ENV = "";
  private static ArrayList<String> OVERRIDE_SDK_URL_LIST;
  /**
   * The value is created lazily by getSession0 and then reused by every request.
   */
  private static String session0;

  // 读取sp中缓存的initConfig里的path字段
  private static String getHttpPath(Context context) {
    String initConfigStr = PrefStore.getInstance(context).getString(KEY_INIT_CND);
    String path = PATH_URL;
    if (!TextUtils.isEmpty(initConfigStr)) {
      Gson gson = new Gson();
      QueryPackageBean.InitConfig initConfig = gson.fromJson(initConfigStr, QueryPackageBean.InitConfig.class);
      if (initConfig != null && !TextUtils.isEmpty(initConfig.getPath())) {
        path = initConfig.getPath();
      }
    }
    return path;
  }

  // 读取sp中缓存的cdnList
  private static ArrayList<String> getSdkAddress(Context context) {
    // A new list is returned each call, so callers replace the static list rather than add to it.
    // The list is empty when no config is cached.
    ArrayList<String> sdkAddress = new ArrayList<>();
    String initConfigStr = PrefStore.getInstance(context).getString(KEY_INIT_CND);
    if (!TextUtils.isEmpty(initConfigStr)) {
      Gson gson = new Gson();
      QueryPackageBean.InitConfig initConfig = gson.fromJson(initConfigStr, QueryPackageBean.InitConfig.class);
      if (initConfig != null) {
        if (initConfig.getCdnList() != null && initConfig.getCdnList().length > 0) {
          sdkAddress.addAll(Arrays.asList(initConfig.getCdnList()));
        }
      }
    }
    return sdkAddress;
  }

  public static QueryPackageBean queryPackageConfigResult;

  // 生成session0参数
  private static String getSession0() {
    // After the first call every query in the process sends the same value.
    if (session0 != null)return session0;
    char[] chars = {'0','1','2','3','4','5','6','7','8','9',
        'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'
    };
    SecureRandom random = new SecureRandom();
    StringBuilder sb = new StringBuilder();
    // It builds a 32-character string, picking each character at random from the 36 digits and
    // capital letters above.
    for (int i = 0; i < 32; i++) {
      sb.append(chars[random.nextInt(chars.length)]);
    }
    session0 = sb.toString();
    return session0;
  }

  /**
   * Strings of one or two characters get zeros added in front to reach three characters, e.g. "7"
   * becomes "007". Longer or empty strings are returned unchanged, e.g. "1234" stays "1234".
   */
  private static String getVersionCode(String src) {
    int length = src.length();
    switch (length) {
      case 1:
        return "00" + src;
      case 2:
        return "0" + src;
      case 3:
      default:
        return src;
    }
  }

  /**
   * Missing parts of the version name count as 0. For example, "1.2.15" gives "1" + "002" + "015"
   * = "1002015", and "1.2" gives "1002000".
   */
  private static String getVersionNum(Context context) {
    String releaseVersion = SystemInfo.getVersionName(context);
    // Appending ".0.0" ensures at least three parts, e.g. "1" becomes "1.0.0" and gives "1000000".
    // Any parts after the third are ignored.
    String[] split = (releaseVersion + ".0.0").split("\\.");
    return split[0] + getVersionCode(split[1]) + getVersionCode(split[2]);
  }

  // 查询包配置
  private static void queryInternal(Context context, String systemLanguage, String deviceId, String lastGameId, String userLang, String session0, FlowHttp.RequestCallback callback) {
    // With two cached hosts, index 0 and 1 go to those hosts plus the cached path, and index 2
    // goes to SDK_URL + PATH_URL. With no cached hosts the first request already uses SDK_URL.
    String url = (sdkAddress.isEmpty() || index >= sdkAddress.size()) ? (SDK_URL + PATH_URL) : (sdkAddress.get(index) + getHttpPath(context));
    JSONObject params = new JSONObject();
    try {
      String pkgName = context.getPackageName();
      // When a channel callback is registered, its result replaces the real package name.
      if (PluginMgr.getInstance().onChannelPackNameCallback != null) {
        pkgName = PluginMgr.getInstance().onChannelPackNameCallback.result();
      }

      params.put("packageName", pkgName);
      // This is fixed at "zh", while the caller's language goes separately in userLanguage.
      params.put("language", "zh");
      params.put("platform", "android");
      params.put("userParams", true);
      params.put("sysLanguage", systemLanguage);
      params.put("userLanguage", userLang);
      params.put("simCountryCode", DensityUtil.getSimCountryCode(context));
      params.put("networkCountryCode", DensityUtil.getNetworkCountryCode(context));
      params.put("version", getVersionNum(context));
      params.put("deviceId", deviceId);
      params.put("lastTimeGameId", lastGameId);
      // The mode field is sent only after setGameEnv has set a non-empty value.
      if (!GAME_ENV.isEmpty()) {
        params.put("mode", GAME_ENV);
      }
      params.put("session0", session0);
      params.put("timeZone", SystemInfo.getTimeZoneOffset());    // 时区
      params.put("egretNativeSupportVersion", "1.1.3");          // 原生对应第三方引擎版本

      JSONObject equipmentInfo = new JSONObject();
      equipmentInfo.put("equipmentModel", SystemInfo.getModel());
      equipmentInfo.put("equipmentBrand", SystemInfo.getBrand());
      equipmentInfo.put("os", "android");
      equipmentInfo.put("osVersion", SystemInfo.getOsVersion());
      equipmentInfo.put("cpuType", SystemInfo.getCpuAbi());
      equipmentInfo.put("ram", SystemInfo.getMemoryMb(context));
      equipmentInfo.put("screenHeight", String.valueOf(SystemInfo.getScreenHeight(context)));
      equipmentInfo.put("screenWidth", String.valueOf(SystemInfo.getScreenWidth(context)));
      equipmentInfo.put("netWorkType", SystemInfo.getNetworkType(context));     // 网络类型
      params.put("equipmentInfo", equipmentInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
    // OkHttp delivers the reply on a background thread, so the callback below runs off the main
    // thread.
    FlowHttp.okhttpRequestPost(context, url, body, callback);
  }

  public static void queryPackageConfig(final Activity activity, String nt_game_uid, String userLang, final RootView.OnInitCallback onInitCallback) {
    // When overrides are active, the first override is used for this first attempt and
    // overrideIndex moves to 1.
    overrideIndex = 0;
    if (Flags.enabled && OVERRIDE_SDK_URL_LIST != null && !OVERRIDE_SDK_URL_LIST.isEmpty()) {
      Log.d(TAG, "DomainOverrideUtil.ENABLE为true，默认url: " + SDK_URL);
      if (!OVERRIDE_SDK_URL_LIST.contains(SDK_URL)) DEFAULT_SDK_URL = SDK_URL;   // after an earlier run SDK_URL may hold an override
      SDK_URL = OVERRIDE_SDK_URL_LIST.get(overrideIndex++);
      Log.d(TAG, "DomainOverrideUtil已替换默认url为: " + SDK_URL);
    }
    // These lines reset the host position and reload the cached hosts, so each query starts again
    // at the first cached host.
    index = 0;
    sdkAddress = getSdkAddress(activity);
    userLanguage = userLang;
    String systemLanguage = DensityUtil.getSystemLanguage(activity);
    // onDeviceCallback must be registered before this method is called, since its result is read
    // directly.
    String deviceId = PluginMgr.getInstance().onDeviceCallback.result();
    String session0 = getSession0();
    FlowHttp.RequestCallback callback = new FlowHttp.RequestCallback() {

      // It runs only when status is "success" and data is non-null. onInitCallback.finish runs
      // after the bundle update callback when a bundle config exists, and otherwise right away.
      private void queryAppConfigSuccess(String response, QueryPackageBean bean, Gson gson) {
        // 关闭loading框
        RootView.eventBus.fire(RootView.Data_updateProgressView.EVENT, new RootView.Data_updateProgressView(activity, 11, "", ""));
        // 发送查询成功事件
        RootView.eventBus.fire(RootView.Data_querySuccess.EVENT, new RootView.Data_querySuccess(activity, "", response));
        // 判断是否需要热更cdn
        if (bean.getData().getBundleConfig() != null) {
          //  开启热更
          QueryPackageBean.BundleConfig bundleConfig = bean.getData().getBundleConfig();

          Plugin_game.Opt_updateBundle opt_updateBundle = new Plugin_game.Opt_updateBundle();
          opt_updateBundle.cdnList = bundleConfig.getCdnList();
          opt_updateBundle.path = bundleConfig.getPath();   // RnCodePush请求参数列表部分拼接
          opt_updateBundle.updateTimeOut = bundleConfig.getUpdateTimeOut();
          // The try count defaults to 2 when the server sends zero or a negative value.
          opt_updateBundle.tryCount = bundleConfig.getTryCount() > 0 ? bundleConfig.getTryCount() : 2;
          opt_updateBundle.connectTimeout = 10000;
          opt_updateBundle.updateMode = "immediate";
          RnCodePush.getInstance().updateBundle(activity, opt_updateBundle, new Callback<Plugin_game.Result_updateBundle>() {
            @Override
            protected void onHandler(Msg msg, Plugin_game.Result_updateBundle info) {
              // 热更结束, 结束loading
              RootView.eventBus.fire(RootView.Data_updateProgressView.EVENT, new RootView.Data_updateProgressView(activity, 30, "", ""));
              // 初始化RN组件
              RootView.eventBus.fire(RootView.Data_initReact.EVENT, new RootView.Data_initReact(activity, null, response));
              // 标记结束
              if (onInitCallback != null) {
                onInitCallback.finish();
              }
            }
          }, progress -> RootView.eventBus.fire(RootView.Data_updateBundleProgress.EVENT, new RootView.Data_updateBundleProgress(activity, progress)));  // 更新进度条

        } else {
          // 关闭loading框
          RootView.eventBus.fire(RootView.Data_updateProgressView.EVENT, new RootView.Data_updateProgressView(activity, 30, "", ""));
          // 初始化RN组件
          RootView.eventBus.fire(RootView.Data_initReact.EVENT, new RootView.Data_initReact(activity, null, response));
          // 标记结束
          if (onInitCallback != null) {
            onInitCallback.finish();
          }
        }
        // 缓存数据
        if (bean.getData().getInitConfig() != null) {
          // The init config is stored only on success, so the next run's cached hosts and path
          // come from this reply.
          PrefStore.getInstance(activity).putString(KEY_INIT_CND, gson.toJson(bean.getData().getInitConfig()));
        }

        if (bean.getData().getAppConfig() != null) {
          String appLoadPageUrl = bean.getData().getAppConfig().getAppLoadPageUrl();
          // Data_loadImage is fired only after the image has been saved locally, through the
          // callback.
          LoadImage.saveImage(activity, appLoadPageUrl, ()->{    // save image to local
            RootView.eventBus.fire(RootView.Data_loadImage.EVENT, new RootView.Data_loadImage(activity));
          });
        }
        // 根据服务器返回的配置信息显示“用户信息通知”
        if (bean.getData().getSwitches().getShowVerEighteenAgeTips() == 1) { //为1是显示18+画面、通知
          RootView.eventBus.fire(RootView.Data_loadImage.EVENT, new RootView.Data_loadImage(activity,activity.getResources().getIdentifier("loading_vie_aud","mipmap",activity.getPackageName())));
          RootView.eventBus.fire(RootView.Data_showR18Float.EVENT, new RootView.Data_showR18Float(activity,LayoutIds.rootView_flag_18));
        } else if (bean.getData().getSwitches().getShowEighteenAgeTips() == 1) {
          RootView.eventBus.fire(RootView.Data_showR18Float.EVENT, new RootView.Data_showR18Float(activity,LayoutIds.rootView_flag_18Notice));
        }
      }

      public void fail(String line) {
        // Retry order: the remaining cached CDN hosts, SDK_URL, then each remaining override URL,
        // then DEFAULT_SDK_URL once. Only after that is the error reported.
        if (++index > sdkAddress.size()) {
          if (OVERRIDE_SDK_URL_LIST == null || OVERRIDE_SDK_URL_LIST.size() <= overrideIndex) {   // 未使用或override地址已加载完
            // DEFAULT_SDK_URL is filled only at the start of queryPackageConfig when overrides are
            // active. Without overrides, the error is reported directly here.
            if (!DEFAULT_SDK_URL.isEmpty() && !NO_URL_LEFT) {  // 加载缓存和override地址全部失败，则回退到默认地址再次尝试
              Log.e(TAG, "DomainOverrideUtil提供的URL与缓存的URL全部失败，回退到默认URL：" + DEFAULT_SDK_URL);
              NO_URL_LEFT = true;
              SDK_URL = DEFAULT_SDK_URL;
              queryInternal(activity, systemLanguage, deviceId, nt_game_uid, userLang, session0, this);
            } else {
              // On the final failure, RN is initialised with the error text, a load error is fired
              // and the query is marked finished.
              RootView.eventBus.fire(RootView.Data_initReact.EVENT, new RootView.Data_initReact(activity, line, null));
              RootView.eventBus.fire(NativeRootView.Data_loadError.EVENT, new NativeRootView.Data_loadError(activity, line));
              if (onInitCallback != null) {
                onInitCallback.finish();
              }
            }
          } else {
            // index already exceeds the host count here, so queryInternal sends this request to
            // the new SDK_URL.
            SDK_URL = OVERRIDE_SDK_URL_LIST.get(overrideIndex++);
            Log.d(TAG, "URL加载失败，正在使用DomainOverrideUtil提供的URL进行加载：" + SDK_URL);
            queryInternal(activity, systemLanguage, deviceId, nt_game_uid, userLang, session0, this);
          }
        } else {
          // Tries the next cached CDN host, or SDK_URL after the last one.
          queryInternal(activity, systemLanguage, deviceId, nt_game_uid, userLang, session0, this);
        }
      }

      public void success(String response) {
        // Together with startMs, set before the first attempt, this covers the whole query
        // including retries.
        RecordTimes.endMs = System.currentTimeMillis();
        Gson gson = new Gson();
        // Any non-"success" status or a missing data field is treated as a data error: RN init and
        // the load error follow.
        QueryPackageBean bean = gson.fromJson(response, QueryPackageBean.class);
        // The parsed bean is kept even when the status is not "success".
        queryPackageConfigResult = bean;

        if ("success".equals(bean.getStatus()) && bean.getData() != null) {
            queryAppConfigSuccess(response, bean, gson);
        } else {
          // 数据出错, 只初始化RN组件
          RootView.eventBus.fire(RootView.Data_initReact.EVENT, new RootView.Data_initReact(activity, "Data error", null));
          RootView.eventBus.fire(NativeRootView.Data_loadError.EVENT, new NativeRootView.Data_loadError(activity, "Data error"));
          // 标记结束
          if (onInitCallback != null) {
            onInitCallback.finish();
          }
        }
      }
    };
    RecordTimes.startMs = System.currentTimeMillis();
    queryInternal(activity, systemLanguage, deviceId, nt_game_uid, userLang, session0, callback);
  }

  // 查询包配置(带返回码及data)
  public static void queryPackageConfigWithData(Activity activity, String gameId, String userLang, RootView.OnInitWithDataCallback onInitWithDataCallback) {
    // This method leaves overrideIndex, SDK_URL and the override list alone, so it uses whatever
    // SDK_URL an earlier queryPackageConfig left.
    index = 0;
    sdkAddress = getSdkAddress(activity);
    String systemLanguage = DensityUtil.getSystemLanguage(activity);
    String deviceId = PluginMgr.getInstance().onDeviceCallback.result();
    String session0 = getSession0();
    queryInternal(activity, systemLanguage, deviceId, gameId, userLang, session0,new FlowHttp.RequestCallback () {

      public void success(String response) {
        Gson g = new Gson();
        QueryPackageBean bean = g.fromJson(response, QueryPackageBean.class);
        if ("success".equals(bean.getStatus()) && bean.getData() != null) {
          if (onInitWithDataCallback != null) {
            // On success an empty error string and the raw response are passed, and the caller
            // does the parsing.
            onInitWithDataCallback.finish("", response);
          }
        } else {
          if (onInitWithDataCallback != null) {
            onInitWithDataCallback.finish("Data_err", null);
          }
        }
      }

      public void fail(String line) {
        // With one cached host, the order is that host, then SDK_URL, then the error on the second
        // failure. With no cached hosts, only SDK_URL is tried.
        if (++index <= sdkAddress.size()) {
          queryInternal(activity, systemLanguage, deviceId, gameId, userLang, session0, this);
        } else {
          if (onInitWithDataCallback != null) {
            onInitWithDataCallback.finish(line, null);
          }
        }
      }
    });
  }

  /**
   * The environment is sent as "mode" in every later request.
   */
  public static void setGameEnv(String env) { GAME_ENV = env; }

  public static void setOverrideSdkUrlList(ArrayList<String> list) {
    // The reference is stored as given and read at the start of each queryPackageConfig and during
    // its retries.
    OVERRIDE_SDK_URL_LIST = list;
  }
}
