/*
 * Tests of the paintings home menu: which intent each button starts, which activity resolves it,
 * and how the interstitial ad is loaded at start, used by the first search and not made again
 * after a state restore.
 */
package com.torrevio.mobile.paintings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private static String resolve(HomeActivity home, Intent intent) {
		// Resolves the intent through the package manager to the activity class that declares its
		// action.
		return home.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void startShowsTheMenuAndParadeStartsTheSlideShow() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The private ad field is read by reflection; setup alone must have loaded it.
		assertTrue(((InterstitialAd)ReflectionHelpers.getField(home, "ad")).isLoaded());

		home.findViewById(R.id.parade).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Parade starts SLIDE_SHOW, which must resolve to ParadeActivity.
		assertEquals("com.torrevio.mobile.paintings.SLIDE_SHOW", intent.getAction());
		assertEquals(ParadeActivity.class.getName(), resolve(home, intent));
	}

	@Test
	public void searchShowsTheAdOnceAndNotAfterARestore() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		InterstitialAd ad = ReflectionHelpers.getField(home, "ad");

		home.findViewById(R.id.search).performClick();
		// The first search click uses up the loaded ad.
		assertFalse(ad.isLoaded());
		assertEquals(SearchTabsActivity.class.getName(), resolve(home, shadowOf(home).getNextStartedActivity()));
		// A second click, with no ad loaded, still starts the search.
		home.findViewById(R.id.search).performClick();
		assertEquals("com.torrevio.mobile.paintings.SEARCH", shadowOf(home).getNextStartedActivity().getAction());

		Bundle state = new Bundle();
		// A restore from saved state must leave the ad field null.
		controller.saveInstanceState(state);
		HomeActivity restored = Robolectric.buildActivity(HomeActivity.class).setup(state).get();
		assertNull(ReflectionHelpers.getField(restored, "ad"));
	}

	@Test
	public void videosAndMoreAppsOpenTheirAddresses() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.videos).performClick();
		Intent videos = shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.more_apps).performClick();
		Intent moreApps = shadowOf(home).getNextStartedActivity();

		// Both actions have a _url string, so CoreActivity opens the addresses instead of
		// activities.
		assertEquals(Intent.ACTION_VIEW, videos.getAction());
		assertEquals(home.getString(R.string.show_videos_url), videos.getDataString());
		assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
		assertEquals(home.getString(R.string.show_more_apps_url), moreApps.getDataString());
	}
}
