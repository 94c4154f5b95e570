/*
 * Shrinks an activity's root content view to the area still visible when the soft keyboard opens,
 * and restores it when the keyboard closes. attach creates an instance that stays alive through
 * the listeners it registers. These are a global-layout listener on the content root, a
 * Core.emitter window-focus listener for the same activity, and an "EVENT_CUST" listener that sets
 * forceResize. Each trigger goes through onLayoutChanged, which resizes only while the activity
 * has window focus and targetView is absent or hidden, unless forceResize is on.
 */
package app.agreement;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;

/**
 * 软键盘监听
 */
public class KeyboardResizer {

    public static void attach(Activity activity, View targetView) {
        new KeyboardResizer(activity, targetView);
    }

    private View contentView;
    private int lastHeight;
    private boolean forceResize = false;
    private View targetView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardResizer(Activity activity, View targetView) {
        //获取activity根布局
        this.targetView = targetView;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content exists only after setContentView. If there is
        // none, nothing is registered and the instance is simply dropped.
        this.contentView = content.getChildAt(0);

        if (this.contentView != null) {
            //注册布局变化监听
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onLayoutChanged(activity);
                }
            });

            //获取layoutparam
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

            // When this activity regains focus the check runs again, because layout events that
            // arrived while it was unfocused were ignored.
            Emitter.EventListener<Core.Data_window_focus> focusListener = new Emitter.EventListener<Core.Data_window_focus>() {
                @Override
                public void onEvent(String eventName, Core.Data_window_focus eventData, Emitter emitter) {
                    if (eventData.activity != null && !eventData.activity.isFinishing()) {
                        if (eventData.activity == activity && eventData.foucs) {
                            onLayoutChanged(activity);
                        }
                    }
                }
            };
            Core.emitter.on(Core.EVENT_WINDOW_FOCUS, focusListener);

            Emitter.EventListener<Boolean> custListener = new Emitter.EventListener<Boolean>() {
                @Override
                public void onEvent(String eventName, Boolean eventData, Emitter emitter) {
                    if (eventData != null) {
                        // A null payload leaves forceResize unchanged. A value of true makes
                        // resizing happen even while targetView is visible.
                        forceResize = eventData;
                    }
                }
            };
            Core.emitter.on("EVENT_CUST", custListener);

            // Both listeners hold the activity, so they are removed when it is destroyed.
            Core.emitter.on(Core.EVENT_DESTROY, new Emitter.EventListener<Activity>() {
                @Override
                public void onEvent(String eventName, Activity eventData, Emitter emitter) {
                    if (eventData == activity) {
                        emitter.off(Core.EVENT_WINDOW_FOCUS, focusListener);
                        emitter.off("EVENT_CUST", custListener);
                        emitter.off(Core.EVENT_DESTROY, this);
                    }
                }
            });

        }
    }

    //获取当前可见部分高度
    private int visibleHeight() {
        //计算视图可视高度
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    private void onLayoutChanged(Activity activity) {
        if (activity.hasWindowFocus()) {
            // A visible targetView suspends resizing unless forceResize is set.
            if (this.targetView == null || this.targetView.getVisibility() != View.VISIBLE || this.forceResize) {
                adjustHeight(activity);
            }
        }
    }

    private void adjustHeight(Activity activity) {
        //高度差超过四分之一，说明弹出了软键盘
        int newVisibleHeight = visibleHeight();
        // lastHeight starts at 0, so the first call always resizes. Later calls do nothing until
        // the visible height changes.
        if (newVisibleHeight != lastHeight) {
            int contentHeight = contentView.getRootView().getHeight();

            //键盘高度
            int diffHeight = contentHeight - newVisibleHeight;
            // With a root of 2400 px and 1500 visible, the difference is 900, which is more than
            // 600, so the content is set to 1500. With 2300 visible the difference is 100, so the
            // content goes back to the full 2400.
            if (diffHeight > contentHeight / 4) {
                contentLayoutParams.height = contentHeight - diffHeight;
            } else {
                //键盘收回的时候把正文高度设置回去
                contentLayoutParams.height = contentHeight;
            }

            DensityUtil.fixWindowLayout(activity);

            // lastHeight is updated only after the new params are requested, so a repeated layout
            // at the same visible height is ignored.
            contentView.requestLayout();
            lastHeight = newVisibleHeight;
        }
    }
}
