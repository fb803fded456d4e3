/*
 * Plain holder of ad settings: one public string per ad slot, with no logic or checks.
 */
package ads.config.api.data.model;

public class AdConfig {
    public String checkAd;
    public String admobInter;
    public String admobNative;
    public String fbBanner1;
    public String fbBanner3;
    public String fbInter1;
    public String fbInter2;
    public String fbInter3;
    public String fbNative;
}
