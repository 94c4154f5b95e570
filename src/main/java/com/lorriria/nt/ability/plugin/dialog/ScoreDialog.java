/*
 * Non-cancelable rating dialog with a close icon and a score button. Pressing the score button
 * tries to open the store page in the given market app, otherwise opens a web URL, and then
 * dismisses the dialog. The constructor only stores the market package, the app id and the
 * fallback URL. Views are bound in onCreate, so the layout must contain both the close and score
 * ids.
 */
package com.lorriria.nt.ability.plugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.common.res.LayoutIds;
import app.common.res.StyleIds;
import app.common.res.WebviewIds;

public class ScoreDialog extends Dialog {
    private ImageView mImageView;
    private Button mScoreBtn;
    private String mWebUrl;
    private Context mContext;
    private String mMarketPackageName;
    private String mPackageName;

    public ScoreDialog(Context context, String market, String scheme, String url) {
        super(context, StyleIds.dialog_style);
        this.mContext = context;
        this.mMarketPackageName = market;
        // The value passed as scheme is used as the app id in the market details URI.
        this.mPackageName = scheme;
        this.mWebUrl = url;
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.dialog_score);
        this.setCanceledOnTouchOutside(false);
        // Neither back press nor an outside touch can close the dialog, so the close icon and the
        // score button are the only ways out.
        this.setCancelable(false);
        this.mImageView = this.findViewById(WebviewIds.iv_close);
        this.mScoreBtn = this.findViewById(WebviewIds.btn_score);
        this.mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScoreDialog.this.dismiss();
            }
        });
        this.mScoreBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScoreDialog.this.rateNow(mContext);
                ScoreDialog.this.dismiss();
            }
        });
    }

    // Opens the store page through the market app, falling back to the web URL
    private void rateNow(Context context) {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setData(Uri.parse("market://details?id=" + mPackageName + "&th_name=need_comment"));
            marketIntent.setPackage(this.mMarketPackageName);
            // If the app id is null or the market app cannot resolve the intent, the web URL is
            // tried instead. If that has no handler either, nothing opens.
            if (mPackageName != null && marketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(marketIntent);
            } else {
                // A null mWebUrl makes Uri.parse throw. The catch swallows that and any start
                // failure, so the click handler still dismisses the dialog.
                Uri uri = Uri.parse(this.mWebUrl);
                Intent webIntent = new Intent("android.intent.action.VIEW", uri);
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (Exception ignored) {
        }

    }
}
