// Stand-in for the WeChat OpenSDK (not served): a share whose message carries nothing to share fails its
// argument check (sendReq false); any other sent request is answered as WeChat does, by starting
// <app package>.wxapi.WXEntryActivity on the main looper with the answer (ERR_OK) in its extras, which
// handleIntent reads back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

    /**
     * appId and checkSignature are ignored here, whereas the SDK keeps the app id and, when
     * checkSignature is true, checks the installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(final BaseReq req) {
                if (req instanceof SendMessageToWX.Req) {
                    WXMediaMessage message = ((SendMessageToWX.Req) req).message;
                    if (message == null || message.mediaObject == null || !message.mediaObject.checkArgs()) return false;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // In the SDK the answer comes from the WeChat app and reflects what the
                        // user did, such as cancelling, rather than always being success.
                        Intent intent = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity")
                                .putExtra(KEY_TYPE, req.getType())
                                .putExtra(KEY_CODE, BaseResp.ErrCode.ERR_OK)
                                .putExtra(KEY_TRANSACTION, req.transaction)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            app.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("WXAPI", "no entry activity", e);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(KEY_TYPE, 0) != SendMessageToWX.TYPE) return false;
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(KEY_CODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
