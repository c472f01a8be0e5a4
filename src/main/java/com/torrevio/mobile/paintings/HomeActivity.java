/*
 * Home screen whose menu entries open the slide show, the videos and the more-apps screens, with
 * an interstitial ad shown before the first one is opened. The ad loads in onCreate, and the shown
 * flag is saved across recreation so a restored activity does not load another.
 */
package com.torrevio.mobile.paintings;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.strict.StrictHomeActivity;

public class HomeActivity extends StrictHomeActivity {
	private static final String AD_SHOWN = "ad-shown";
	private static final CoreAction[] ACTIONS = { Action.SLIDE_SHOW, Action.SHOW_VIDEOS, Action.SHOW_MORE_APPS };
	private static final int[] IDS = { R.id.parade, R.id.videos, R.id.more_apps };
	private InterstitialAd ad;
	private boolean adShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The assignment restores adShown from saved state; when it is true, ad stays null and
		// displayInterstitial starts actions directly.
		if (savedInstanceState == null || !(adShown = savedInstanceState.getBoolean(AD_SHOWN))) {
			ad = new InterstitialAd(this);
			ad.setAdUnitId(getString(R.string.ad_unit_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			ad.loadAd(adRequest);
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(AD_SHOWN, adShown);
        super.onSaveInstanceState(outState);
    }

    public void startWithAd(View view) {
		// The clicked view's tag must spell an Action constant name, or valueOf throws
		// IllegalArgumentException.
		displayInterstitial(Action.valueOf(view.getTag().toString()));
    }

   	public void displayInterstitial(final Action action) {
		if ((ad == null) || adShown) {
			startActivity(action);
		} else {
			ad.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					startActivity(action);
					adShown = true;
				}
			});

			// If the ad has not loaded yet, the action starts at once and adShown stays false, so
			// the next tap tries the ad again.
			if (ad.isLoaded()) {
				ad.show();
			} else {
				startActivity(action);
			}
		}
	}

	@Override
	protected int[] getMenuViews() {
		return IDS;
	}

	@Override
	protected CoreAction[] getMenuActions() {
		return ACTIONS;
	}
}
