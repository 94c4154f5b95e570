/*
 * Models a package query response: a top-level code, msg, status and url, plus a DataDTO that
 * carries the game's runtime settings. DataDTO nests app, switch, game, domain, agreement, init,
 * zip and bundle sections, and it links to QueryAppBean for official settings and to
 * EgretView.EgretOptions for native options. The sections are plain holders. gameConfig,
 * ntDebugConfig and the Switches flags start with defaults, so they read as non-null or 0 before
 * any setter runs, while the other references stay null until assigned.
 */
package com.lorriria.nt.ability.plugin.game;

import com.lorriria.view.EgretView;

import java.util.List;

public class QueryPackageBean {

    /**
     * code and status are Strings, so success checks against them compare text.
     */
    private String code;
    private String msg;
    private String status;
    private String url;
    /**
     * data stays null until setData is called, so callers reading nested sections must handle that
     * case.
     */
    private DataDTO data;

    public String getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class DataDTO {
        /**
         * entryConfig is typed as Object, so its shape is not fixed here and a reader must inspect
         * or cast it.
         */
        private Object entryConfig;

        private String appToken;
        private Integer clId;
        private String customerLang;
        private Integer gameId;
        private String rnLang;
        private AppConfig appConfig;
        private Switches switches;
        /**
         * Starts as a new GameConfig, so getGameConfig returns non-null unless setGameConfig is
         * passed null, and a fresh env reads as the empty string.
         */
        private GameConfig gameConfig = new GameConfig();
        private Domain domainList;
        private List<String> userParams;
        private String agreementUrl;
        private AgreementConfig agreementConfig;
        /**
         * initConfig holds only a CDN list and a path, a smaller set than the BundleConfig fields
         * below.
         */
        private InitConfig initConfig;
        /**
         * zipConfig and bundleConfig share the BundleConfig type but are independent fields with
         * separate accessors.
         */
        private BundleConfig zipConfig;
        private BundleConfig bundleConfig;



        public AgreementConfig getAgreementConfig() {
            return agreementConfig;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public AppConfig getAppConfig() {
            return appConfig;
        }

        public String getAppToken() {
            return appToken;
        }

        public Integer getClId() {
            return clId;
        }

        public String getCustomerLang() {
            return customerLang;
        }

        public Domain getDomainList() {
            return domainList;
        }

        public Object getEntryConfig() {
            return entryConfig;
        }

        public GameConfig getGameConfig() {
            return gameConfig;
        }

        public Integer getGameId() {
            return gameId;
        }

        public String getRnLang() {
            return rnLang;
        }

        public Switches getSwitches() {
            return switches;
        }

        public List<String> getUserParams() {
            return userParams;
        }

        public void setAgreementConfig(AgreementConfig agreementConfig) {
            this.agreementConfig = agreementConfig;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }

        public void setAppConfig(AppConfig appConfig) {
            this.appConfig = appConfig;
        }

        public void setAppToken(String appToken) {
            this.appToken = appToken;
        }

        public void setClId(Integer clId) {
            this.clId = clId;
        }

        public void setCustomerLang(String customerLang) {
            this.customerLang = customerLang;
        }

        public void setDomainList(Domain domainList) {
            this.domainList = domainList;
        }

        public void setEntryConfig(Object entryConfig) {
            this.entryConfig = entryConfig;
        }

        public InitConfig getInitConfig() {
            return initConfig;
        }

        public void setInitConfig(InitConfig initConfig) {
            this.initConfig = initConfig;
        }

        public void setGameConfig(GameConfig gameConfig) {
            this.gameConfig = gameConfig;
        }

        public void setGameId(Integer gameId) {
            this.gameId = gameId;
        }

        /**
         * Returns whatever nativeConfig currently holds, so calling setNativeConfig and then this
         * getter does not return the value that was passed.
         */
        public EgretView.EgretOptions getNativeConfig() {
            return nativeConfig;
        }

        // Intentionally does not store the value; nativeConfig is only filled by deserialization
        public void setNativeConfig(EgretView.EgretOptions nativeConfig) {
        }

        /**
         * Has no initializer, so it reads null until something other than setNativeConfig assigns
         * it.
         */
        private EgretView.EgretOptions nativeConfig;

        public void setRnLang(String rnLang) {
            this.rnLang = rnLang;
        }

        public void setSwitches(Switches switches) {
            this.switches = switches;
        }

        public void setUserParams(List<String> userParams) {
            this.userParams = userParams;
        }


        public BundleConfig getZipConfig() {
            return zipConfig;
        }

        public void setZipConfig(BundleConfig zipConfig) {
            this.zipConfig = zipConfig;
        }

        public BundleConfig getBundleConfig() {
            return bundleConfig;
        }

        public void setBundleConfig(BundleConfig bundleConfig) {
            this.bundleConfig = bundleConfig;
        }

    }

    /**
     * Wraps a single list of official domain strings, which is null until set.
     */
    public static class Domain {
        private List<String> official;

        public List<String> getOfficial() {
            return official;
        }

        public void setOfficial(List<String> official) {
            this.official = official;
        }
    }
    /**
     * env defaults to the empty string, so a freshly built GameConfig never reports it as null.
     */
    public static class GameConfig{
        public String env = "";
    }

    /**
     * Download settings shared by zipConfig and bundleConfig. tryCount and updateTimeOut are ints
     * that read 0 when never set.
     */
    public static class BundleConfig{
        private String[] cdnList;
        private String path;
        private int  tryCount;
        private String updateMode;
        private int updateTimeOut;


        public String[] getCdnList() {
            return cdnList;
        }

        public String getPath() {
            return path;
        }

        public int getTryCount() {
            return tryCount;
        }

        public String getUpdateMode() {
            return updateMode;
        }

        public int getUpdateTimeOut() {
            return updateTimeOut;
        }

        public void setCdnList(String[] cdnList) {
            this.cdnList = cdnList;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTryCount(int tryCount) {
            this.tryCount = tryCount;
        }

        public void setUpdateMode(String updateMode) {
            this.updateMode = updateMode;
        }

        public void setUpdateTimeOut(int updateTimeOut) {
            this.updateTimeOut = updateTimeOut;
        }

    }
    /**
     * Uses the same cdnList and path names as BundleConfig but carries no retry, timeout or mode
     * fields.
     */
    public static class InitConfig{


        private String[] cdnList;

        private  String path;

        public String[] getCdnList() {
            return cdnList;
        }

        public String getPath() {
            return path;
        }

        public void setCdnList(String[] cdnList) {
            this.cdnList = cdnList;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class AppConfig {

        private String appLoadPageUrl;
        private String loadModeIs;
        private QueryAppBean officialConfig;
        /**
         * Starts as a new NtDebugConfig, so getNtDebugConfig stays non-null unless
         * setNtDebugConfig passes null. A fresh instance reports debugging off, an expiry time of
         * 0, and a null key and domain.
         */
        private NtDebugConfig ntDebugConfig = new NtDebugConfig();

        public String getAppLoadPageUrl() {
            return appLoadPageUrl;
        }

        public String getLoadModeIs() {
            return loadModeIs;
        }


        public void setAppLoadPageUrl(String appLoadPageUrl) {
            this.appLoadPageUrl = appLoadPageUrl;
        }

        public void setLoadModeIs(String loadModeIs) {
            this.loadModeIs = loadModeIs;
        }

        public QueryAppBean getOfficialConfig() {
            return officialConfig;
        }


        public void setOfficialConfig(QueryAppBean officialConfig) {
            this.officialConfig = officialConfig;
        }


        public NtDebugConfig getNtDebugConfig() {
            return ntDebugConfig;
        }

        public void setNtDebugConfig(NtDebugConfig ntDebugConfig) {
            this.ntDebugConfig = ntDebugConfig;
        }

        /**
         * The fields are package-private with getters only, so code outside this package can read
         * them but not assign them.
         */
        public static class NtDebugConfig{
            boolean openNtDebug;
            long debugExpireTime;
            String debugKey;
            String logDomain;

            public long getDebugExpireTime() {
                return debugExpireTime;
            }

            public String getDebugKey() {
                return debugKey;
            }

            public String getLogDomain() {
                return logDomain;
            }

            public boolean isOpenNtDebug() {
                return openNtDebug;
            }
        }
    }

    /**
     * Each flag is an int defaulting to 0, so an instance built without setters reports every flag
     * as 0. The DataDTO.switches reference itself, however, stays null until set.
     */
    public static class Switches {
        private int nativeReportForbidden = 0;

        private int showEighteenAgeTips = 0;
        private int showVerEighteenAgeTips = 0;

        public int getNativeReportForbidden() {
            return nativeReportForbidden;
        }

        public int getShowEighteenAgeTips() {
            return showEighteenAgeTips;
        }

        public int getShowVerEighteenAgeTips() {
            return showVerEighteenAgeTips;
        }

        public void setNativeReportForbidden(int nativeReportForbidden) {
            this.nativeReportForbidden = nativeReportForbidden;
        }

        public void setShowEighteenAgeTips(int showEighteenAgeTips) {
            this.showEighteenAgeTips = showEighteenAgeTips;
        }

        public void setShowVerEighteenAgeTips(int showVerEighteenAgeTips) {
            this.showVerEighteenAgeTips = showVerEighteenAgeTips;
        }
    }

    public static class BtnContent {
        public String agree;
        public String disagree;
    }

    /**
     * The button colors are kept as Strings, and this class applies no format check to them.
     */
    public static class BtnConfig{
        public String agreeBgColor; //按钮背景颜色
        public String agreeColor ;  //同意协议字体颜色
        public String disAgreeColor; //不同意协议按钮颜色
        public BtnContent btnContent ; //按钮文字
    }

    public static class HeaderTitle {
        public String privacy ;
        public String protocol ;
    }

    public static class HeaderTitleConfig{
        public HeaderTitle headerTitle ;//用户协议和隐私协议
        public String selectColor;//选中颜色
        public String unSelectColor ; //未选中颜色
    }

/**
 * Carries its own agreementUrl, which is separate from DataDTO.agreementUrl. No code here keeps
 * the two in step.
 */
public static class JsonConfig{
        public String agreementUrl;
        public BtnConfig btnConfig;
        public HeaderTitleConfig headerTitleConfig; //用户协议和隐私协议

    }
    /**
     * Groups the agreement page layout in jsonConfig with a separate disposeAccountAgreementUrl.
     * Both are public fields with no accessors.
     */
    public static class AgreementConfig{
        public JsonConfig jsonConfig;
        public String disposeAccountAgreementUrl;
    }
}
