/*
 * Value object wrapping an AdDimension, with preset instances built from width and height pairs.
 * Equality, hashing and the string form all delegate to the wrapped dimension, so two instances
 * match exactly when their dimensions do.
 */
package app.ads;

import app.sdk.platform.core.ads.AdDimension;

@Deprecated
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public final AdDimension size;

    public AdSize(int width, int height) {
        this.size = new AdDimension(width, height);
    }

    public AdSize(AdDimension size) {
        this.size = size;
    }

    /**
     * Null and non-AdSize arguments fail the instanceof check and return false before size is
     * dereferenced.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof AdSize)) {
            return false;
        }
        return this.size.equals(((AdSize) other).size);
    }

    public final int hashCode() {
        return this.size.hashCode();
    }

    public final String toString() {
        return this.size.description;
    }
}
