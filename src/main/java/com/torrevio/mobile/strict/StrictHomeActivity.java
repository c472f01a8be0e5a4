/*
 * Home menu: subclasses give matching arrays of view ids and actions, and each click starts its
 * action through CoreActivity, which opens a URL or an activity.
 */
package com.torrevio.mobile.strict;

import android.os.Bundle;
import android.view.View;

import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;

/**
 * Home menu: a click on the view getMenuViews()[i] starts the action getMenuActions()[i].
 */
public abstract class StrictHomeActivity extends CoreActivity {
	protected abstract int[] getMenuViews();

	protected abstract CoreAction[] getMenuActions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		int[] views = getMenuViews();
		CoreAction[] actions = getMenuActions();
		// The actions array must be at least as long as the views array.
		for (int i = 0; i < views.length; i++) {
			// A final copy per iteration so each listener keeps its own action.
			final CoreAction action = actions[i];
			findViewById(views[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(action);
				}
			});
		}
	}
}
