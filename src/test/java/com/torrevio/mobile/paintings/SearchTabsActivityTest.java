/*
 * Robolectric tests that drive SearchTabsActivity through its two tabs: the index list and the
 * search field. Each test gets a freshly set-up activity from open(). Results are judged by the
 * SHOW_DATA intent the activity starts: positions() reads the painting positions from that
 * intent's SessionData extra.
 */
package com.torrevio.mobile.paintings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torrevio.mobile.datasource.SessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTabsActivityTest {
	private SearchTabsActivity tabs;
	private TabHost tabHost;

	@Before
	public void open() {
		// setup() runs the activity through its lifecycle, so its views exist before the lookup
		// below.
		tabs = Robolectric.buildActivity(SearchTabsActivity.class).setup().get();
		tabHost = (TabHost)tabs.findViewById(android.R.id.tabhost);
	}

	/**
	 * The action is checked first so that a wrong intent fails on its action. A null intent, when
	 * nothing was started, would throw here instead.
	 */
	private int[] positions(Intent intent) {
		assertEquals("com.torrevio.mobile.paintings.SHOW_DATA", intent.getAction());
		return ((SessionData)intent.getSerializableExtra("data")).getPositions();
	}

	@Test
	public void tabsAreLabelledAndTheIndexComesFirst() {
		// The tab specs are found by the tags "0" and "1", so those tags fix which tab is the
		// index and which is the search.
		assertEquals("Index", shadowOf(shadowOf(tabHost).getSpecByTag("0")).getIndicatorLabel());
		assertEquals("Search", shadowOf(shadowOf(tabHost).getSpecByTag("1")).getIndicatorLabel());
		assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.tab_container) instanceof ArtistIndexFragment);
	}

	@Test
	public void indexListsEachArtistOnceUnderLettersAndOpensAllTheirPaintings() {
		ListView list = (ListView)tabs.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<String>();
		// Each row's text comes from its adapter view, so letter headers such as "C" are counted
		// as rows alongside the artist names.
		for (int i = 0; i < list.getCount(); i++)
			rows.add(((TextView)list.getAdapter().getView(i, null, list)).getText().toString());

		assertTrue(list.isFastScrollEnabled());
		assertEquals(Arrays.asList("C", "Caravaggio", "Caspar David Friedrich", "Claude Monet", "D",
				"Diego Velázquez", "E", "Edouard Manet"), rows.subList(0, 8));
		assertEquals(Arrays.asList("V", "Vincent van Gogh"), rows.subList(rows.size() - 2, rows.size()));
		// A set of the same size means no row text repeats, neither an artist nor a letter header.
		assertEquals(rows.size(), new java.util.HashSet<String>(rows).size());

		shadowOf(list).performItemClick(rows.indexOf("Vincent van Gogh"));
		// Clicking the artist opens all three of their paintings at once, at positions 1, 11 and
		// 39.
		assertArrayEquals(new int[] { 1, 11, 39 }, positions(shadowOf(tabs).getNextStartedActivity()));
	}

	@Test
	public void searchFindsAPartOfATitleOrArtistInAnyCase() {
		tabHost.setCurrentTab(1);
		// The search fragment's views are only attached after the pending tab transaction runs.
		tabs.getSupportFragmentManager().executePendingTransactions();
		TextView text = (TextView)tabs.findViewById(R.id.search_text);

		text.setText("STARRY");
		tabs.findViewById(R.id.search_button).performClick();
		// Upper-case "STARRY" matches one title. Lower-case "gogh" then matches the artist and
		// gives the same three positions as the index click.
		assertArrayEquals(new int[] { 1 }, positions(shadowOf(tabs).getNextStartedActivity()));
		text.setText("gogh");
		tabs.findViewById(R.id.search_button).performClick();
		assertArrayEquals(new int[] { 1, 11, 39 }, positions(shadowOf(tabs).getNextStartedActivity()));

		text.setText("no such painting");
		tabs.findViewById(R.id.search_button).performClick();
		// With no match, no activity is started and a no_results toast is shown.
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertEquals(tabs.getString(R.string.no_results), ShadowToast.getTextOfLatestToast());
	}
}
