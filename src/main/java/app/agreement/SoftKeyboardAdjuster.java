/*
 * Resizes an activity's root content view around the soft keyboard. On each global layout while
 * the activity has focus, it compares the window's visible height with the root view's height. If
 * more than a quarter of the root is covered, it sets the content height to the visible area;
 * otherwise it sets the full height. attach must run after setContentView, because the content
 * root is used without a null check.
 */
package app.agreement;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘监听
 */
public class SoftKeyboardAdjuster {

    public static void attach(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }

    private View contentView;
    private int lastHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardAdjuster(Activity activity) {
        //获取activity根布局
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        //注册布局变化监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activity.hasWindowFocus()) {
                    adjustHeight(activity);
                }
            }
        });

        //获取layoutparam
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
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
        // lastHeight starts at 0, so the first focused layout always applies a height.
        if (newVisibleHeight != lastHeight) {
            int contentHeight = contentView.getRootView().getHeight();

            //键盘高度
            int diffHeight = contentHeight - newVisibleHeight;
            // With a root of 2000 and 1900 visible, the difference is 100, which is below 500, so
            // the full 2000 is kept. With 1200 visible, the difference is 800, so the height
            // becomes 1200.
            if (diffHeight > contentHeight / 4) {
                contentLayoutParams.height = contentHeight - diffHeight;
            } else {
                //键盘收回的时候把正文高度设置回去
                contentLayoutParams.height = contentHeight;
            }

            DensityUtil.fixWindowLayout(activity);

            contentView.requestLayout();
            lastHeight = newVisibleHeight;
        }
    }
}
