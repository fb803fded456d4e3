/*
 * Empty interface with no methods; notifyRewarded receives values of it.
 */
package app.sdk.platform.core.ads.reward;

public interface Reward {
}
