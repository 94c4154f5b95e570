/*
 * Base for one implementation of a Plugin's apis and events. The owning Plugin checks isEnabled,
 * calls init and sets plugin on registration; boot compares the plugin's declared apis and events
 * with this adapter's lists and reports the missing ones in an Info.
 */
package com.lorriria.nt.ability;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;

import java.util.ArrayList;
import java.util.HashMap;

public class PluginAdapter<T extends Plugin> {
    public String name;
    public String version;

    // default imp plugin's fn
    public String classPath2CheckEnabled;
    public String stringXml2CheckEnabled;

    public ArrayList<String> apiList = new ArrayList<>();
    public ArrayList<String> eventList = new ArrayList<>();
    public T plugin;

    // members
    protected boolean isInited;

    // for error msg
    protected HashMap<Integer, String> mDefaultMsg = new HashMap<Integer, String>();

    protected static final int SUCCESS = 1;
    protected static final int FAILED = 0;


    public static class Info {
        public String name;
        public String version;

        public ArrayList<String> disabledList;
        public ArrayList<String> disabledEventList;

        public Msg err;
        public Object data;

        public Info(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }

    // methods
    public void init(Context context) {
        onInit(context);

        setDefaultMsg(context);
    }

    protected void setDefaultMsg(Context context) {

    }

    protected String getSubMsgCodeByOriginCode(int originCode) {
        try {
            String subCode = mDefaultMsg.get(originCode);
            // A missing or empty entry falls back to the code itself, e.g. code 3 with no mapping
            // yields "3".
            if (TextUtils.isEmpty(subCode)) return originCode + "";
            return subCode;
        } catch (Exception e) {
            return originCode + "";
        }
    }

    protected void onInit(Context context) {
    }

    public void boot(final Activity activity, final Callback<Info> callback) {
        final Info result = new Info(name, version);

        try {
            // Reads the owning plugin's lists, so plugin must be set first; if it is null the
            // resulting exception is reported as unknownException.
            Object[] names = plugin.apiList.toArray();

            for (int i = 0; i < names.length; i++) {
                String name = (String) names[i];

                if (!isApiEnabled(name)) {
                    // The list is created only when something is missing, so a fully capable
                    // adapter reports null rather than an empty list.
                    if (result.disabledList == null) result.disabledList = new ArrayList<>();
                    result.disabledList.add(name);
                }
            }

            Object[] eventNames = plugin.eventList.toArray();

            for (int i = 0; i < eventNames.length; i++) {
                String name = (String) eventNames[i];

                if (!isEventEnabled(name)) {
                    if (result.disabledEventList == null)
                        result.disabledEventList = new ArrayList<>();
                    result.disabledEventList.add(name);
                }
            }

            onBoot(activity, result, callback);
        } catch (MsgException e) {
            // Failures are still passed to success with err set on the Info, which lets
            // Plugin.bootAdapters continue with the next adapter.
            e.printStackTrace();
            result.err = e.msg;
            callback.success(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.err = new Msg_common(Msg_common.CODE_unknownException);
            callback.success(result);
        }
    }

    public boolean isEnabled(Context context) {
        if (classPath2CheckEnabled != null && !classPath2CheckEnabled.equals("")) {
            try {
                Class.forName(classPath2CheckEnabled);
            } catch (Exception | Error e) {
                return false;
            }
        }
        if (stringXml2CheckEnabled != null && !stringXml2CheckEnabled.equals("")) {
            try {
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so a
                // missing resource disables the adapter.
                int resId = context.getResources().getIdentifier(stringXml2CheckEnabled, "string", context.getPackageName());
                String strValFromXml = context.getResources().getString(resId);
                String placeHolderValue = "@" + resId;
                // A value that is "@" followed by the resource's own id, such as "@42" for id 42,
                // disables the adapter; any other value enables it.
                if(placeHolderValue.equals(strValFromXml)){
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }


    protected void onBoot(final Activity activity, final Info result, final Callback<Info> callback) {
        // The default clears isInited and completes at once; overrides must call callback
        // themselves, or the plugin's boot never completes.
        isInited = false;
        callback.success(result);
    }

    public boolean isApiEnabled(String api) {
        return apiList.contains(api);
    }

    public boolean isEventEnabled(String event) {
        return eventList.contains(event);
    }

    public void emit(String event) {
        emit(event, null);
    }

    public void emit(String event, Object data) {
        // Events go out on the owning plugin's emitter and are dropped silently while the adapter
        // is not attached to a plugin.
        if (plugin != null && plugin.emitter != null) {
            plugin.emitter.fire(event, data);
        }
    }
}
