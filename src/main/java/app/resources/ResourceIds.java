/*
 * Holds attribute id arrays for three view groups plus index constants; each index names a
 * position in the array that shares its prefix.
 */
package app.resources;

public final class ResourceIds {
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;

    /**
     * AdsAttrs_adSize, 0, selects the first entry here, so reordering this array breaks those
     * indexes.
     */
    public static final int[] AdsAttrs = new int[]{2130903074, 2130903075, 2130903076};

    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] LoadingImageView = new int[]{2130903167, 2130903307, 2130903308};

    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] SignInButton = new int[]{2130903130, 2130903190, 2130903452};
}
