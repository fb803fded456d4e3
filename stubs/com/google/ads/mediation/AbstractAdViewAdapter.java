// Stand-in for Google Mobile Ads' mediation adapter (ad service): it holds the rewarded-video listener that zza hands out.
package com.google.ads.mediation;

import app.sdk.platform.core.ads.reward.Reward;

public class AbstractAdViewAdapter {

    public interface RewardedVideoListener {
        void onVideoStarted(AbstractAdViewAdapter adapter);

        void onVideoCompleted(AbstractAdViewAdapter adapter);

        void onRewarded(AbstractAdViewAdapter adapter, Reward reward);
    }

    public RewardedVideoListener rewardedVideoListener;

    public static RewardedVideoListener zza(AbstractAdViewAdapter adapter) {
        return adapter.rewardedVideoListener;
    }
}
