/*
 * Shows two tabs, the artist index and the search screen, with the label resources listed in the
 * same order as the fragment classes.
 */
package com.torrevio.mobile.paintings;

import android.support.v4.app.Fragment;

import com.torrevio.mobile.activities.FragmentTabsActivity;
import com.torrevio.mobile.fragments.SearchFragment;

public class SearchTabsActivity extends FragmentTabsActivity {
	@Override
    protected Class<? extends Fragment>[] getFragments() {
		return new Class[] { ArtistIndexFragment.class, SearchFragment.class };
	}
	
	@Override
	protected int[] getLabels() {
		return new int[] { R.string.show_index, R.string.show_search };
	}
}
