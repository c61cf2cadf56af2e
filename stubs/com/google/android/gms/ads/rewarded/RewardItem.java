// Stand-in for the ads SDK's RewardItem: an opaque reward token; the app picks the reward from its own reward_type.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {

    public RewardItem() {
    }
}
