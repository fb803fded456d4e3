/*
 * Adds no members to MediationListener; it only gives listeners a separate type.
 */
package app.ads.mediation;

import app.sdk.platform.core.ads.mediation.MediationListener;

@Deprecated
public interface BannerAdListener extends MediationListener {
}
