/*
 * Immutable ad size in which the width may be the FULL_WIDTH marker (-1) and the height the
 * AUTO_HEIGHT marker (-2). Equality and the hash look only at width and height, never at the
 * description.
 */
package app.sdk.platform.core.ads;

public final class AdDimension {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public final int width;
    public final int height;
    public final String description;

    public AdDimension(int width, int height) {
        this.width = width;
        this.height = height;
        // Each marker is recognized only on its own axis: (FULL_WIDTH, 50) gives "FULL_WIDTHx50",
        // while a width of -2 stays "-2".
        this.description = (width == FULL_WIDTH ? "FULL_WIDTH" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO_HEIGHT" : String.valueOf(height));
    }

    public boolean equals(Object other) {
        if (!(other instanceof AdDimension)) {
            return false;
        }
        return width == ((AdDimension) other).width && height == ((AdDimension) other).height;
    }

    public int hashCode() {
        // Matches equals because both use width and height only; for example, 320x50 hashes to
        // 31*320+50 = 9970.
        return 31 * width + height;
    }
}
