/*
 * Holds official app settings as private String fields, flags included. Every field has a getter,
 * but only some have setters. toString prints a subset of the fields. Instances appear elsewhere
 * as the officialConfig of QueryPackageBean.AppConfig.
 */
package com.lorriria.nt.ability.plugin.game;

/**
 * 官方配置
 */
public class QueryAppBean {

    /**
     * customerUrl has no setter in this class, as is also true of loginType, isNeedNameAuth,
     * isShowCustomer, isAllowPay and tipsKey.
     */
    private String customerUrl;

    private String region;
    private String language;
    private String loginType;
    /**
     * Flags such as this are Strings, so callers compare text rather than test a boolean, and the
     * accepted values are not fixed by this class.
     */
    private String isForceUpdate;
    private String isShowUser;
    private String isShowApp;
    private String versionInfo;
    private String isNeedNameAuth;
    private String isShowCustomer;
    private String apkUrl;
    private String latestVersion;
    private String isAllowPay;
    private String versionNum;
    private String tipsKey;

    private String userAgreementUrl;

    private String privacyPolicyUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public String getIsAllowPay() {
        return isAllowPay;
    }

    /**
     * Returns the tipsKey field, since the class has no field named for anti-addiction.
     */
    public String getIsAntiAddiction() {
        return tipsKey;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getIsNeedNameAuth() {
        return isNeedNameAuth;
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getIsShowUser() {
        return isShowUser;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getRegion() {
        return region;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionNum() {
        return versionNum;
    }


    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setIsShowApp(String isShowApp) {
        this.isShowApp = isShowApp;
    }

    public void setIsShowUser(String isShowUser) {
        this.isShowUser = isShowUser;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }


    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    /**
     * Prints under the label ModoConfigBean rather than the class name. It includes only seven
     * fields and leaves out region, language, the version fields, the force-update and show-app
     * flags, and every URL other than customerUrl.
     */
    @Override
    public String toString() {
        return "ModoConfigBean{" +
                "isNeedNameAuth='" + isNeedNameAuth + '\'' +
                ", isAllowPay='" + isAllowPay + '\'' +
                ", isShowCustomer='" + isShowCustomer + '\'' +
                ", loginType='" + loginType + '\'' +
                ", customerUrl='" + customerUrl + '\'' +
                ", isShowUser='" + isShowUser + '\'' +
                ", tipsKey='" + tipsKey + '\'' +
                '}';
    }
}
