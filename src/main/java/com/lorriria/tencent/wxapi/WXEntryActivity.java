/*
 * The static helpers build a WeChat message, set its title and description, store the caller's
 * callback in pendingCallback and send the request. When WeChat later starts this activity,
 * onCreate or onNewIntent hands the intent to the API, which calls onResp. onResp takes the stored
 * callback and reports success or failure. Only one share can wait at a time.
 */
package com.lorriria.tencent.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorriria.tencent.bean.ShareBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends WeChat shares; WeChat answers by starting this activity, which hands the answer to the
 * share's callback and finishes. The app id is the string resource "tencent_wx_app_id".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The share waiting for WeChat's answer. A newer share replaces it.
     */
    private static WxCallback pendingCallback;

    public interface WxCallback {
        void success(JSONObject jsonObject);

        void failed(int errCode, String errorString);
    }

    /**
     * Creates and registers a new API object on every call. When the resource is missing,
     * getIdentifier returns 0 and the app id passed on is null.
     */
    public static IWXAPI getIWXAPIInstance(Context context) {
        int resId = context.getResources().getIdentifier("tencent_wx_app_id", "string", context.getPackageName());
        String appId = resId == 0 ? null : context.getString(resId);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * shareContent becomes the page address; the activity argument is not read here.
     */
    public static void wxShareLink(Activity activity, ShareBean shareBean, IWXAPI api, WxCallback callback) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.shareContent;
        send(api, "webpage", new WXMediaMessage(webpage), shareBean, callback);
    }

    /**
     * The same bitmap serves as both the image and its thumbnail.
     */
    public static void wxSharePic(Bitmap bitmap, ShareBean shareBean, IWXAPI api, WxCallback callback) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(bitmap);
        send(api, "img", message, shareBean, callback);
    }

    /**
     * The callback must not be null. The transaction is the type plus the current millis, for
     * example "img" followed by 13 digits. The callback is stored before sendReq. If sendReq
     * returns false, the callback is cleared again and failed is called at once with
     * ERR_SENT_FAILED.
     */
    private static void send(IWXAPI api, String type, WXMediaMessage message, ShareBean shareBean, WxCallback callback) {
        message.title = shareBean.shareTitle;
        message.description = shareBean.shareDes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        pendingCallback = callback;
        if (!api.sendReq(req)) {
            pendingCallback = null;
            callback.failed(BaseResp.ErrCode.ERR_SENT_FAILED, "sendReq failed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent the WeChat API does not recognise closes the activity at once.
        if (!getIWXAPIInstance(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent.
        setIntent(intent);
        getIWXAPIInstance(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that start from WeChat are not served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Reading and clearing the field first makes each callback fire at most once.
        WxCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            // ERR_OK yields a JSON object with errCode and transaction; any other code, such as a
            // user cancel, goes to failed with WeChat's error text.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                JSONObject data = new JSONObject();
                try {
                    data.put("errCode", resp.errCode);
                    data.put("transaction", resp.transaction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.success(data);
            } else {
                callback.failed(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}
