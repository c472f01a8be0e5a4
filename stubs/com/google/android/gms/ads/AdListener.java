// Stand-in for the Google Mobile Ads SDK's AdListener: only what the app calls, no network.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
