// Stand-in for the Xiaomi Mimo ads SDK (not served): a rewarded video. No ad is fetched or shown: a load
// succeeds on the main looper, and showing a loaded ad runs it to the end (video complete, reward,
// dismissed), or, when the viewer skips (set by tests), to a skip and dismissal without reward; showing one that
// is not loaded fails.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoSkip();

        void onPicAdEnd();

        void onReward();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    public static volatile boolean viewerSkips;

    public void loadAd(String tagId, RewardVideoLoadListener listener) {
        handler.post(() -> {
            if (tagId == null || tagId.isEmpty()) {
                listener.onAdLoadFailed(2001, "tagId is empty");
                return;
            }
            listener.onAdRequestSuccess();
            loaded = true;
            listener.onAdLoadSuccess();
        });
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        handler.post(() -> {
            if (!loaded) {
                listener.onAdFailed("ad is not loaded");
                return;
            }
            loaded = false;
            listener.onAdPresent();
            listener.onVideoStart();
            if (viewerSkips) {
                listener.onVideoSkip();
            } else {
                listener.onVideoComplete();
                listener.onReward();
            }
            listener.onAdDismissed();
        });
    }

    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }
}
