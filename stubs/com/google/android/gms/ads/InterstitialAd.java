// Stand-in for the Google Mobile Ads SDK's InterstitialAd, no network: loadAd makes it loaded at
// once, and show() closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Unlike the SDK, which shows nothing when no ad is loaded, this calls onAdClosed even without
	 * a prior loadAd.
	 */
	public void show() {
		loaded = false;
		if (adListener != null)
			adListener.onAdClosed();
	}
}
