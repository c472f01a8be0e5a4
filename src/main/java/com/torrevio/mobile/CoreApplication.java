/*
 * Application holding the lazily built data source and media manager shared by all screens.
 * Subclasses supply the field lists for tests, display and search. Cards are filled by matching
 * view ids to field names.
 */
package com.torrevio.mobile;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.media.MediaManager;

import java.io.IOException;
import java.util.List;

public abstract class CoreApplication<F extends CoreField> extends Application {
	private DataSource dataSource;
	private MediaManager mediaManager;

	public abstract List<F> getTestFields();

	public abstract List<F> getDataFields();

	public abstract List<F> getSearchFields();

	/**
	 * Synchronized so concurrent callers build only one DataSource; the data.tsv asset is read in
	 * full on the first call.
	 */
	public synchronized DataSource getDataSource() {
		if (dataSource == null) {
			try {
				dataSource = new DataSource(getAssets().open("data.tsv"));
			} catch (IOException e) {
				// A failed read leaves dataSource null and surfaces as an unchecked exception, so
				// every later call tries the asset again.
				throw new IllegalStateException(e);
			}
		}
		return dataSource;
	}

	public synchronized MediaManager getMediaManager() {
		if (mediaManager == null)
			mediaManager = new MediaManager(this, getString(R.string.media_url));
		return mediaManager;
	}

	/**
	 * Public and overridable; the positions are the 1-based element IDs that DataSource returns.
	 */
	public SessionData createSessionData(int[] positions) {
		return new SessionData(positions);
	}

	/**
	 * Fills each TextView of the card whose id is the name of a data field.
	 */
	public void onFillCard(View card, Element element) {
		for (F field : getDataFields()) {
			// A missing view or a view that is not a TextView is skipped by the instanceof check
			// below.
			View view = card.findViewById(getResources().getIdentifier(field.getName(), "id", getPackageName()));
			if (view instanceof TextView)
				((TextView)view).setText(getFormattedFieldValue(field, element, !field.isLabelless()));
		}
	}

	public CharSequence getFormattedFieldValue(CoreField field, Element element, boolean includeLabel) {
		String value = element.getString(field);
		// Field name with value b gives "name: b" when labelled, and just "b" otherwise.
		return includeLabel ? field.getName() + ": " + value : value;
	}
}
