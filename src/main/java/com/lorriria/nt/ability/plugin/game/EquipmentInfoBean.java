/*
 * Builds a device description from Build constants, the device id callback and SystemInfo helpers,
 * and returns it as a JSON string through Gson. The bean is created, filled and serialized inside
 * the one static method, so no instance outlives the call.
 */
package com.lorriria.nt.ability.plugin.game;

import android.content.Context;
import android.os.Build;

import app.agreement.SystemInfo;

import com.google.gson.Gson;
import com.lorriria.nt.ability.PluginMgr;

import java.io.Serializable;

public class EquipmentInfoBean implements Serializable {

    public String equipmentModel;
    public String equipmentBrand;
    public String os = "android";
    public String osVersion;
    public String cpuType;
    public String ram;
    public int screenHeight;
    public int screenWidth;
    public String netWorkType;
    public String deviceId;
    public String pushDeviceId;

    public EquipmentInfoBean() {
    }

    public static String getEuipmentInfo(Context context) {
        EquipmentInfoBean equipmentInfo = new EquipmentInfoBean();
        equipmentInfo.equipmentModel = Build.MODEL;
        equipmentInfo.equipmentBrand = Build.BRAND;
        // Taken from the result of the callback registered on PluginMgr at the time of the call.
        equipmentInfo.deviceId = PluginMgr.getInstance().onDeviceCallback.result();
        equipmentInfo.osVersion = Build.VERSION.RELEASE;
        equipmentInfo.cpuType = Build.CPU_ABI;
        equipmentInfo.ram = SystemInfo.getMemoryMb(context);
        equipmentInfo.screenHeight = SystemInfo.getScreenHeight(context);
        equipmentInfo.screenWidth = SystemInfo.getScreenWidth(context);
        equipmentInfo.netWorkType = SystemInfo.getNetworkType(context);
        // pushDeviceId is never set here, and Gson by default leaves null fields out of the JSON.
        return new Gson().toJson(equipmentInfo);
    }

}
