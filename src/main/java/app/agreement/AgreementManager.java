/*
 * Shows the same kind of consent dialog that cannot be cancelled, but fills both tabs with plain
 * text fetched as JSON from config.clausesUrl instead of web pages. showAgreementDialog skips the
 * dialog when PrefStore already holds "key_agree" or the config is disabled. setAgreed lets the
 * host write that flag directly. PolicyTextDialog builds the views in onCreate, then loadClauses
 * fetches the reply and parses it with Gson into ClauseList and ClauseItem, and posts the joined
 * texts back to the main thread. AgreementCallback reports agreement or numbered errors.
 */
package app.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sdk.res.ColorIds;
import app.sdk.res.LayoutIds;
import app.sdk.res.StyleIds;
import app.sdk.res.WebviewIds;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorriria.other.HttpUtil;
import com.lorriria.other.RoundRadiusButton;

import java.util.List;

public class AgreementManager {

	//显示协议弹窗
	public static Dialog showAgreementDialog(
			Activity activity,
			AgreementConfig config,
			AgreementCallback cb) {

		// A stored agreement is reported at once, and null is returned without creating a dialog.
		if (PrefStore.getInstance(activity).getBoolean("key_agree")) {
			if (cb != null) {
				cb.onAgree();
			}
			return null;
		}

		//如果未开这个选项
		if (config != null && !config.enabled) {
			if (cb != null) {
				cb.onAgree();
			}
			return null;
		}

		// show() runs onCreate, so exceptions thrown while building the layout land in the catch
		// below. The clause fetch starts there too, but its failures arrive later through onError.
		try {
			//不允许通过返回键或点击外部关闭
			PolicyTextDialog dialog = new PolicyTextDialog(activity, config, cb);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return dialog;
		} catch (Exception | Error ex) {
			//出错时按已同意处理
			if (cb != null) {
				cb.onAgree();
			}
			return null;
		}
	}

	/**
	 * Writing false makes the next showAgreementDialog call show the dialog again if the config is
	 * enabled. Writing true makes it report agreement without showing anything.
	 */
	public static void setAgreed(Activity activity, boolean agreed) {
		PrefStore.getInstance(activity).putBoolean("key_agree", agreed);
	}

	public static class PolicyTextDialog extends Dialog {
		/**
		 * context is the Dialog's constructor argument. It is used for PrefStore and for the main
		 * looper that fetch results are posted to.
		 */
		private AgreementCallback callback;
		private Context context;
		private AgreementConfig config;

		public PolicyTextDialog(@NonNull Context context, AgreementConfig config, AgreementCallback cb) {
			super(context, StyleIds.agreement_dialog);
			this.callback = cb;
			this.context = context;
			this.config = config;
		}

		//颜色转换
		private int parseColor(String colorString, int id) {
			// Colour strings that are null, empty or unrecognised throw here and fall back to the
			// resource colour.
			try {
				return Color.parseColor(colorString);
			} catch (Exception e) {
				e.printStackTrace();
				return this.getContext().getResources().getColor(id);
			}
		}

		/**
		 * This uses the same rule as the web dialog but with 18/20 of the height in landscape and
		 * 12/20 in portrait. A 1080x2340 portrait screen gets a height of 2340*12/20 = 1404.
		 */
		private void adjustSize() {
			DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeigth = displayMetrics.heightPixels;
			Window window = getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			int orientation = this.getContext().getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				layoutParams.width = screenWidth * 1 / 2;
				layoutParams.height = screenHeigth * 18 / 20;
			} else {
				layoutParams.width = screenWidth - DensityUtil.dipToPx(this.getContext(), 70.0F);
				layoutParams.height = screenHeigth * 12 / 20;
			}
			window.setAttributes(layoutParams);
		}

		private void onAgree(View view) {
			// Consent is stored through the dialog's context before the callback runs, so the next
			// showAgreementDialog call returns null at once.
			PrefStore.getInstance(context).putBoolean("key_agree", true);
			if (this.callback != null) {
				this.callback.onAgree();
			}
			dismiss();
		}

		private void onDisagree(View view) {
			// Only code 1 is reported, and the dialog stays open.
			if (this.callback != null) {
				this.callback.onError(1, "ERROR_CODE_DISAGREE");
			}
		}

		/**
		 * Carries the two joined clause texts to onCreate once they are ready on the main thread.
		 */
		private interface ClauseCallback {
			void onClauses(String court, String privacy);
		}

		private void loadClauses(ClauseCallback clauseCallback) {
			// Whatever thread HttpUtil calls back on, both the result and the error are posted to
			// the main looper before the views or the callback are touched.
			HttpUtil.fetchUrlAsync(config.clausesUrl, new HttpUtil.HttpCallback() {
				@Override
				public void fail(String string) {
					if (callback != null) {
						new Handler(context.getMainLooper()).post(() -> showError(string));
					}
				}

				private void showError(String msg) {
					callback.onError(2, msg);
				}

				@Override
				public void success(String data) {
					// A reply that is not the clause JSON, or lacks a list, fails like a failed fetch.
					try {
						Gson gson = new Gson();
						ClauseList list = gson.fromJson(data, ClauseList.class);
						StringBuffer court = new StringBuffer();
						// An item whose title is exactly "title" is skipped. Every other item's
						// text goes on its own line after seven spaces. For example, items (title
						// "title", text "Terms") and (title "1", text "A") give "       A\n".
						for (ClauseItem item : list.userClauses) {
							if (!"title".equals(item.title)) {
								court.append("       " + item.text + "\n");
							}
						}

						StringBuffer privacy = new StringBuffer();
						for (ClauseItem item : list.privacyClauses) {
							if (!"title".equals(item.title)) {
								privacy.append("       " + item.text + "\n");
							}
						}

						// Only the finished strings cross to the main thread; a parse failure
						// never reaches this post.
						new Handler(context.getMainLooper()).post(() -> clauseCallback.onClauses(court.toString(), privacy.toString()));
					} catch (RuntimeException e) {
						fail(e.toString());
					}
				}
			});
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must be set before any of the lookups below.
			setContentView(LayoutIds.agreement_text_dialog);


			//调整弹窗大小
			this.adjustSize();

			//通过配置设定颜色
			int first_color = parseColor(config.firstTabColor, ColorIds.primary_color);
			// first_color marks the selected tab; the tab 2 handler below gives it to tv_content
			// along with 17sp.
			int second_color = parseColor(config.secondTabColor, ColorIds.secondary_color);

			ProgressBar pb = findViewById(WebviewIds.progress_bar);
			TextView tv_court = findViewById(WebviewIds.tv_court);
			TextView tv_privacy = findViewById(WebviewIds.tv_privacy);
			View tab1_mask = findViewById(WebviewIds.tab1_mask);
			View tab2_mask = findViewById(WebviewIds.tab2_mask);
			TextView tv_tab1 = findViewById(WebviewIds.tv_tab1);
			tv_tab1.setText(config.title);

			TextView tv_content = findViewById(WebviewIds.tv_tab2);
			tv_content.setText(config.content);

			// Tab 1's click goes to a ToggleClickListener built from the same labels, colours,
			// masks and ScrollViews that the tab 2 lambda toggles.
			LinearLayout tab = findViewById(WebviewIds.tab1);
			tv_tab1.setTextColor(first_color);
			tv_content.setTextColor(second_color);
			ScrollView court_scrollview = findViewById(WebviewIds.court_scrollview);
			ScrollView privacy_scrollview = findViewById(WebviewIds.privacy_scrollview);
			//选项卡跳转
			tab.setOnClickListener(
					new ToggleClickListener(tv_tab1,
							first_color,
							tv_content,
							second_color,
							tab1_mask,
							court_scrollview,
							tab2_mask,
							privacy_scrollview)
			);

			LinearLayout tab2 = findViewById(WebviewIds.tab2);
			// Switching tabs changes only colours, sizes and visibility. The text that loadClauses
			// has set stays in place.
			tab2.setOnClickListener((View view) -> {
				tv_tab1.setTextColor(second_color);
				tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
				tv_content.setTextColor(first_color);
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
				tab1_mask.setVisibility(View.GONE);
				court_scrollview.setVisibility(View.GONE);
				tab2_mask.setVisibility(View.VISIBLE);
				privacy_scrollview.setVisibility(View.VISIBLE);
			});

			//按钮
			RoundRadiusButton btn = findViewById(WebviewIds.btn_agree);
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
			this.loadClauses((court, privacy) -> {
				// This runs on the main thread after a successful parse. The progress bar is
				// hidden only here, so after a failed fetch it stays visible and both texts stay
				// empty.
				tv_court.setText(court);
				tv_privacy.setText(privacy);
				pb.setVisibility(View.GONE);
			});
		}
	}

	//协议配置
	public static class AgreementConfig {
		/**
		 * When enabled is false, the dialog is skipped and agreement is reported. clausesUrl feeds
		 * PolicyTextDialog, while userAgreementUrl and privacyPolicyUrl feed the web dialog in
		 * AgreementDialogs. The colour strings go through Color.parseColor with resource
		 * fallbacks.
		 */
		public boolean enabled;
		public String   clausesUrl;
		public String   title;
		public String   content;
		public String   firstTabColor;
		public String   secondTabColor;
		public String   buttonText;
		public String   buttonTextColor;
		public String   buttonColor;
		public String   disagreeText;
		public String   disagreeColor;
		public String   userAgreementUrl;
		public String   privacyPolicyUrl;
		public boolean  autoDismiss;
	}

	//回调事件
	public interface AgreementCallback {
		/**
		 * This may run synchronously inside the show call, before that call returns null.
		 */
		void onAgree();
		/**
		 * Code 1 means the user tapped disagree. Code 2 means a page or clause load failed, and
		 * its message may be empty.
		 */
		void onError(int code, String errorMessage);
	}

	//协议子项
	public static class ClauseItem {
		/**
		 * Gson maps the JSON keys "a" and "b" onto these fields.
		 */
		@SerializedName("a")
		public String title;
		@SerializedName("b")
		public String text;
	}

	//协议列表
	public static class ClauseList {
		/**
		 * The first list fills the first tab's text and the second list fills the privacy tab.
		 */
		@SerializedName("a")
		public List<ClauseItem> userClauses;
		@SerializedName("b")
		public List<ClauseItem> privacyClauses;
	}
}
