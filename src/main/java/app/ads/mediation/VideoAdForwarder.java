/*
 * Relays each rewarded-video event to the object that AbstractAdViewAdapter.zza returns for the
 * stored adapter, passing that adapter as the first argument and handing the reward on unchanged.
 */
package app.ads.mediation;

import app.sdk.platform.core.ads.reward.Reward;
import app.sdk.platform.core.ads.reward.RewardedVideoListener;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class VideoAdForwarder implements RewardedVideoListener {
    /**
     * Public and read on every call, so reassigning it redirects later events.
     */
    public AbstractAdViewAdapter adapter;

    public VideoAdForwarder(AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void notifyVideoStarted() {
        AbstractAdViewAdapter.zza(this.adapter).onVideoStarted(this.adapter);
    }

    @Override
    public final void notifyVideoCompleted() {
        AbstractAdViewAdapter.zza(this.adapter).onVideoCompleted(this.adapter);
    }

    @Override
    public final void notifyRewarded(Reward reward) {
        AbstractAdViewAdapter.zza(this.adapter).onRewarded(this.adapter, reward);
    }
}
