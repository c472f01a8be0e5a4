/*
 * Fields every data set has; their names are the lowercase enum names, matching the header, and
 * they are labelled text.
 */
package com.torrevio.mobile.datasource;

import java.util.Locale;

public enum CommonFields implements CoreField {
	ID,
	NAME;

	@Override
	public String getName() {
		return name().toLowerCase(Locale.US);
	}

	@Override
	public FieldType getType() {
		return FieldType.TEXT;
	}

	@Override
	public boolean isLabelless() {
		return false;
	}
}
