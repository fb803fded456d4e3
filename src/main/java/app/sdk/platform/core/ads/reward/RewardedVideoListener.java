/*
 * Three void callbacks; only the last one carries a value, a Reward.
 */
package app.sdk.platform.core.ads.reward;

public interface RewardedVideoListener {
    void notifyVideoStarted();

    void notifyVideoCompleted();

    void notifyRewarded(Reward reward);
}
