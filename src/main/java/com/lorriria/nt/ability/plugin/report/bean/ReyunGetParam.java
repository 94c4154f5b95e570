/*
 * Holds four device identifier strings, deviceid, imei, oaid and androidid, all set by the
 * constructor; getters and setters are provided for deviceid, imei and oaid.
 */
package com.lorriria.nt.ability.plugin.report.bean;

public class ReyunGetParam {
    private String deviceid;
    private String imei;
    private String oaid;
    private String androidid;

    /**
     * Each argument is stored as given with no null or format check, so any of the four may be
     * null.
     */
    public ReyunGetParam(String deviceid, String imei, String oaid, String androidid) {
        this.deviceid = deviceid;
        this.imei = imei;
        this.oaid = oaid;
        this.androidid = androidid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
