/*
 * Screen with two Facebook native ad slots. onCreate starts loading two ads, each with its own
 * listener that is given this activity. bindFacebookNativeAd fills the top slot and
 * bindFacebookNativeAdSecond fills the bottom slot, both through MyApplication.showNativeAd.
 */
package com.hd.mirror.hdcamera;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.ads.NativeAd;
import com.hd.mirror.hdcamera.Tap.MyApplication;

import app.camera.KingAdListener;
import app.camera.KingNativeAdListener;

public class KingActivity extends Activity {
	public NativeAd fbNativeAdTop;
	public NativeAd fbNativeAdBottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_king);
		// Both fields stay null while Splash_Screen.adConfigs is empty, because loadNativeAd then
		// loads nothing.
		fbNativeAdTop = MyApplication.loadNativeAd(this, new KingAdListener(this));
		fbNativeAdBottom = MyApplication.loadNativeAd(this, new KingNativeAdListener(this));
	}

	public void bindFacebookNativeAd(NativeAd nativeAd) {
		MyApplication.showNativeAd(findViewById(R.id.nativeAdTop), nativeAd);
	}

	public void bindFacebookNativeAdSecond(NativeAd nativeAd) {
		MyApplication.showNativeAd(findViewById(R.id.nativeAdBottom), nativeAd);
	}
}
