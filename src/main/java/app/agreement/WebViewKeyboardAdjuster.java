/*
 * Applies the same quarter-of-the-root keyboard test as SoftKeyboardAdjuster, but writes the
 * resulting height into a given WebView's layout params. The activity's content root only supplies
 * the layout events and the root height. Layout events are ignored while the activity is finishing
 * or has no window focus.
 */
package app.agreement;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewKeyboardAdjuster {

	public static void attach(Activity activity, WebView view) {
		new WebViewKeyboardAdjuster(activity, view);
	}

	private View contentView;
	private int lastHeight;
	private FrameLayout.LayoutParams layoutParams;

	private WebViewKeyboardAdjuster(Activity activity, WebView webView) {
		//获取activity根布局
		FrameLayout content = activity.findViewById(android.R.id.content);
		// attach needs a content root to exist, so it must run after setContentView. The WebView's
		// parent must be a FrameLayout for the cast of its params below.
		contentView = content.getChildAt(0);

		//注册布局变化监听
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!activity.isFinishing() && activity.hasWindowFocus()) {
					adjustHeight(activity);
				}
			}
		});

		//获取layoutparam
		layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
	}

	//获取当前可见部分高度
	private int visibleHeight() {
		//计算视图可视高度
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		return rect.bottom - rect.top;
	}

	private void adjustHeight(Activity activity) {
		//高度差超过四分之一，说明弹出了软键盘
		int newVisibleHeight = visibleHeight();
		if (newVisibleHeight != lastHeight) {
			int contentHeight = contentView.getRootView().getHeight();

			//键盘高度
			int diffHeight = contentHeight - newVisibleHeight;
			if (diffHeight > contentHeight / 4) {
				// The WebView gets the visible height, so a root of 2400 with 1400 visible gives
				// 1400. Below the threshold it gets the full root height, whatever size the layout
				// first gave it.
				layoutParams.height = contentHeight - diffHeight;
			} else {
				//键盘收回的时候把正文高度设置回去
				layoutParams.height = contentHeight;
			}

			DensityUtil.fixWindowLayout(activity);

			contentView.requestLayout();
			lastHeight = newVisibleHeight;
		}
	}
}
