// Stand-in for the ads SDK's RewardedInterstitialAd: no network; load always reports no fill; a test-made ad shows at once.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {

    /** Code and message of the no-fill error that every load reports. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final String NO_FILL_MESSAGE = "No ad available (stand-in ads SDK: no network)";

    private final RewardItem reward;
    private FullScreenContentCallback fullScreenContentCallback;

    /** Made by tests only: the ad that show() grants {@code reward} from. */
    public RewardedInterstitialAd(RewardItem reward) {
        this.reward = reward;
    }

    /** Never serves an ad: answers the callback at once with a no-fill error. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedInterstitialAdLoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, NO_FILL_MESSAGE));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shown, reward earned, then dismissed, all at once on the calling thread. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (listener != null) {
            listener.onUserEarnedReward(reward);
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
