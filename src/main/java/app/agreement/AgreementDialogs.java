/*
 * Shows a consent dialog that cannot be cancelled. Each of its two tabs loads a web page into a
 * WebView. The dialog is skipped when consent is already stored or the config is switched off.
 * showAgreement decides whether to show the dialog. AgreementWebDialog builds and colours the
 * views in onCreate, wires the tab, agree and disagree clicks, and then loads the user agreement
 * and privacy URLs. Agreeing writes "key_agree" to PrefStore, and later calls of showAgreement
 * read that flag to skip the dialog. Every outcome reaches the caller through AgreementCallback.
 */
package app.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sdk.res.ColorIds;
import app.sdk.res.LayoutIds;
import app.sdk.res.StyleIds;
import app.sdk.res.WebviewIds;

import com.lorriria.other.RoundRadiusButton;

/**
 * 协议弹窗
 */
public class AgreementDialogs {

    /**
     * 显示协议弹窗
     */
    public static Dialog showAgreement(
            Activity activity,
            AgreementManager.AgreementConfig config,
            AgreementManager.AgreementCallback cb) {

        // A stored agreement is checked first, and config is read only when no agreement is
        // stored, so a config must be passed in that case. In both skip cases onAgree runs before
        // this method returns null, so callers must cope with a null dialog.
        if (PrefStore.getInstance(activity).getBoolean("key_agree") || !config.enabled) {
            if (cb != null) {
                cb.onAgree();
            }
            return null;
        }

        // show() runs onCreate, so a missing view or a bad colour resource hit while building the
        // layout is also caught below.
        try {
            //不允许通过返回键或点击外部关闭
            AgreementWebDialog dialog = new AgreementWebDialog(activity, config, cb);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        } catch (Exception | Error exception) {
            //出错时按已同意处理
            if (cb != null) {
                cb.onAgree();
            }
            return null;
        }
    }

    /**
     * 网页加载协议的弹窗
     */
    public static class AgreementWebDialog extends Dialog {

        /**
         * These are kept for onCreate, which runs later inside show(). The activity holds the
         * PrefStore flag and supplies the main looper to the page clients.
         */
        private AgreementManager.AgreementCallback callback;
        private Activity activity;
        private AgreementManager.AgreementConfig config;

        public AgreementWebDialog(@NonNull Activity activity,
                                  AgreementManager.AgreementConfig config,
                                  AgreementManager.AgreementCallback callback) {
            super(activity, StyleIds.agreement_dialog);
            this.callback = callback;
            this.activity = activity;
            this.config = config;
        }

        /**
         * 颜色转换
         */
        private int parseColor(String colorString, int id) {
            // Color.parseColor throws on a null, empty or unrecognised string, so every config
            // colour is optional and falls back to the given resource colour.
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
                return this.getContext().getResources().getColor(id);
            }
        }

        /**
         * 调整大小
         */
        private void adjustSize() {
            // Landscape takes half the screen width and 19/20 of the height. Portrait takes the
            // width less DensityUtil.dipToPx(70) and 11/20 of the height. Multiplying before
            // dividing keeps integer precision: a 1080x2340 portrait screen gives a height of
            // 2340*11/20 = 1287, and a 2340x1080 landscape screen gives 1170 by 1026.
            DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeigth = displayMetrics.heightPixels;
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int orientation = this.getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = screenWidth * 1 / 2;
                layoutParams.height = screenHeigth * 19 / 20;
            } else {
                layoutParams.width = screenWidth - DensityUtil.dipToPx(this.getContext(), 70.0F);
                layoutParams.height = screenHeigth * 11 / 20;
            }
            window.setAttributes(layoutParams);
        }

        private void onAgree(View view) {
            // The flag is written before the callback, so a showAgreement call made from inside
            // onAgree already sees consent. dismiss comes last, after the caller has been told.
            PrefStore.getInstance(activity).putBoolean("key_agree", true);
            if (this.callback != null) {
                this.callback.onAgree();
            }
            dismiss();
        }

        private void onDisagree(View view) {
            // Disagreeing only reports code 1. The dialog is not dismissed and is not cancelable,
            // so it stays up until the user agrees or the caller dismisses it.
            if (this.callback != null) {
                this.callback.onError(1, "ERROR_CODE_DISAGREE");
            }
        }

        /**
         * loadPage creates one instance per WebView, and each instance gets the dialog's single
         * progress bar and callback.
         */
        public static class PageLoadClient extends WebViewClient {

            private ProgressBar progressBar;
            private Activity activity;
            private AgreementManager.AgreementCallback callback;

            public PageLoadClient(Activity activity, ProgressBar progressBar, AgreementManager.AgreementCallback callback) {
                this.activity = activity;
                this.progressBar = progressBar;
                this.callback = callback;
            }

            private void showError(WebResourceError webResourceError) {
                // The description is read only on API 23 and later and only for a non-null error;
                // otherwise code 2 is reported with an empty message.
                String msg = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && webResourceError != null) {
                    msg += webResourceError.getDescription();
                }
                // There is no null check here because onReceivedError posts this call only when a
                // callback exists.
                callback.onError(2, msg);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both WebViews share this bar, so whichever page finishes first hides it, even
                // while the other page is still loading.
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also reports failures of sub-resources, not only of the main page,
                // so one page load can produce several code 2 errors.
                super.onReceivedError(view, request, error);

                if (this.callback != null) {
                    // The post makes onError run as a later message on the activity's main looper,
                    // after this callback has returned.
                    new Handler(this.activity.getMainLooper()).post(() -> showError(error));
                }
            }
        }

        public static class ProgressChromeClient extends WebChromeClient {

            public ProgressChromeClient(Activity activity, ProgressBar progressBar, AgreementManager.AgreementCallback callback) {
            }
        }

        private void loadPage(WebView webView, ProgressBar pb, String url) {
            // The clients are attached before loadUrl so that the first load's errors and its
            // finish are seen. JavaScript is enabled for the pages. The wide viewport setting
            // honours each page's viewport meta tag.
            webView.setWebViewClient(new PageLoadClient(this.activity, pb, this.callback));
            webView.setWebChromeClient(new ProgressChromeClient(this.activity, pb, this.callback));
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);//设置启用或禁用DOM缓存
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);//设置是否显示缩放按钮
            webSettings.setTextZoom(100);//设置WebView中文本的缩放倍数
            webView.loadUrl(url);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before the lookups below. A view missing from this layout
            // comes back null, and the first call on it throws inside show().
            setContentView(LayoutIds.agreement_web_dialog);

            //调整弹窗大小
            this.adjustSize();

            //通过配置设定颜色
            int first_color = parseColor(config.firstTabColor, ColorIds.primary_color);
            // first_color marks the selected tab and second_color the other one. The tab 2 handler
            // below swaps them and sets 17sp for the selected label and 15sp for the other.
            int second_color = parseColor(config.secondTabColor, ColorIds.secondary_color);

            // One progress bar serves both pages.
            ProgressBar pb = findViewById(WebviewIds.progress_bar);
            WebView wv_user = findViewById(WebviewIds.wv_user);
            WebView wv_privacy = findViewById(WebviewIds.wv_privacy);
            View tab1_mask = findViewById(WebviewIds.tab1_mask);
            View tab2_mask = findViewById(WebviewIds.tab2_mask);
            TextView tv_tab1 = findViewById(WebviewIds.tv_tab1);
            tv_tab1.setText(config.title);

            // tv_content is the label of the second tab, so config.content is that tab's caption
            // and not body text.
            TextView tv_content = findViewById(WebviewIds.tv_tab2);
            tv_content.setText(config.content);

            // Tab 1 gets a ViewClickListener built from the same two labels, colours, masks and
            // page containers that the tab 2 lambda toggles.
            LinearLayout tab = findViewById(WebviewIds.tab1);
            tv_tab1.setTextColor(first_color);
            tv_content.setTextColor(second_color);
            FrameLayout user_scrollview = findViewById(WebviewIds.user_layout);
            FrameLayout privacy_scrollview = findViewById(WebviewIds.privacy_layout);
            //选项卡跳转
            tab.setOnClickListener(
                    new ViewClickListener(tv_tab1,
                            first_color,
                            tv_content,
                            second_color,
                            tab1_mask,
                            user_scrollview,
                            tab2_mask,
                            privacy_scrollview)
            );

            LinearLayout tab2 = findViewById(WebviewIds.tab2);
            // Switching to tab 2 changes only colours, text sizes and visibility. Both WebViews
            // keep the pages they have already loaded.
            tab2.setOnClickListener((View view) -> {
                tv_tab1.setTextColor(second_color);
                tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                tv_content.setTextColor(first_color);
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                tab1_mask.setVisibility(View.GONE);
                user_scrollview.setVisibility(View.GONE);
                tab2_mask.setVisibility(View.VISIBLE);
                privacy_scrollview.setVisibility(View.VISIBLE);
            });

            //按钮
            RoundRadiusButton btn = findViewById(WebviewIds.btn_agree);
            // If the button colours are unset or invalid, they fall back to resource colours; the
            // background falls back to the same primary colour used for the selected tab.
            btn.setBgColor(parseColor(config.buttonColor, ColorIds.primary_color));
            btn.setTextColor(parseColor(config.buttonTextColor, ColorIds.button_text_color));
            btn.setTextString(config.buttonText);
            btn.setOnClickListener(view -> onAgree(view));

            //不同意
            TextView tv_disagree = findViewById(WebviewIds.tv_disagree);
            tv_disagree.setText(config.disagreeText);
            tv_disagree.setTextColor(parseColor(config.disagreeColor, ColorIds.secondary_color));
            tv_disagree.setOnClickListener(view -> onDisagree(view));

            //浏览内容
            this.loadPage(wv_user, pb, config.userAgreementUrl);
            // Both pages load at once in onCreate. The privacy page loads inside its hidden
            // container, so switching tabs needs no new request.
            this.loadPage(wv_privacy, pb, config.privacyPolicyUrl);
        }
    }
}
