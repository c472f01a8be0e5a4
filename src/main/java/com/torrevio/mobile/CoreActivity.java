/*
 * Base activity that reaches the shared application and its data source, and starts actions by
 * resource lookup. An action opens a URL when a matching string resource exists, and an activity
 * otherwise.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.strict.Utils;

import java.util.Locale;

public class CoreActivity extends Activity {
	public CoreApplication<?> getCoreApp() {
		return (CoreApplication<?>)getApplication();
	}

	public DataSource getDataSource() {
		return getCoreApp().getDataSource();
	}

	/**
	 * Opens the address in the string named after the action, e.g. show_videos_url for
	 * SHOW_VIDEOS, or else the activity that answers to the action.
	 */
	public void startActivity(CoreAction action) {
		// getIdentifier gives 0 when no such string exists; SHOW_VIDEOS looks up show_videos_url.
		// Lowercasing with Locale.US keeps the name the same under any device locale.
		int url = getResources().getIdentifier(action.name().toLowerCase(Locale.US) + "_url", "string", getPackageName());
		// Without a URL string, the intent action is the package name plus the action name, which
		// an activity's intent filter must declare.
		if (url != 0)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(url))));
		else
			startActivity(new Intent(Utils.getAction(this, action)));
	}
}
