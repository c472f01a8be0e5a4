/*
 * Tab screen whose subclasses give matching arrays of fragment classes and label resources. Each
 * tab's tag is its index, and a change of tab replaces the shared container's content with a new
 * fragment of that index. Both arrays must have the same length.
 */
package com.torrevio.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.torrevio.mobile.R;

/**
 * One tab per label; tab i shows a new instance of getFragments()[i].
 */
public abstract class FragmentTabsActivity extends FragmentActivity {
	protected abstract Class<? extends Fragment>[] getFragments();

	protected abstract int[] getLabels();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs);

		TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabHost.setup();
		int[] labels = getLabels();
		// The tag is the index as text so onTabChanged can parse it back into an array position.
		for (int i = 0; i < labels.length; i++)
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(getString(labels[i]))
					.setContent(R.id.tab_container));

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				showTab(Integer.parseInt(tabId));
			}
		});
		// The listener is set after the tabs are added, so the first tab's content is shown here
		// directly.
		showTab(0);
	}

	private void showTab(int index) {
		// Every switch builds a fresh fragment and replaces the previous one; no fragment state is
		// kept between tabs.
		Fragment fragment = Fragment.instantiate(this, getFragments()[index].getName());
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
	}
}
