/*
 * Declares an empty interface with no methods for implementers to mark themselves.
 */
package app.sdk.platform.core.ads.mediation;

public interface MediationListener {
}
