/*
 * Push-SDK service whose callbacks the SDK invokes. Most handlers only defer to the superclass or
 * do nothing. onConnected forwards the registration ID through PluginAdapter_jpush.jPushEmitter,
 * and that adapter relays it to its own listeners. onNotifyMessageOpened starts an activity that
 * carries the notification's title and text.
 */
package com.lorriria.nt.ability.plugin.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageService extends cn.jpush.android.service.JPushMessageService {
    private static final String TAG = "JPushMessageService";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    public void onRegister(Context context, String registrationID) {

    }

    public void onMessage(Context context, CustomMessage customMessage) {

    }

    public void onMultiActionClicked(Context context, Intent intent) {

    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    public void onConnected(Context context, boolean isConnected) {
        // Fires on every connection callback, because isConnected is not checked; the payload is
        // the registration ID the SDK currently holds.
        PluginAdapter_jpush.jPushEmitter.fire("onConnected", JPushInterface.getRegistrationID(context));
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {

    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {

    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "[onNotifyMessageOpened] " + message);
        //打开自定义的Activity
        try {
            // The target activity is looked up by name at run time. If the class is absent or the
            // start fails, the Throwable is swallowed and nothing opens.
            Class contentActivity = Class.forName("com.jaldetix.newflow.NewFlowActivity");
            Intent intent = new Intent(context, contentActivity);

            Bundle bundle = new Bundle();
            // Title and body are put into the extras under the two string keys shown.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
            intent.putExtras(bundle);

            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // removes any activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Throwable throwable) {
        }
    }

}
