/*
 * Lists the painting record fields, all plain text and shown without a label, and groups them into
 * three fixed lists: every field in declaration order, artist alone for tests, and artist with
 * title for search. getName returns the constant's own name, such as artist_url.
 */
package com.torrevio.mobile.paintings;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.FieldType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Field implements CoreField {
	artist,
	artist_url,
	location,
	title,
	year;

	public final static List<Field> DATA_FIELDS = Collections.unmodifiableList(Arrays.asList(values()));
	public final static List<Field> TEST_FIELDS = Collections.unmodifiableList(Arrays.asList(new Field[] { artist }));
	public final static List<Field> SEARCH_FIELDS = Collections.unmodifiableList(Arrays.asList(new Field[] { artist, title }));

	@Override
	public String getName() {
		return toString();
	}

	@Override
	public FieldType getType() {
		return FieldType.TEXT;
	}

	@Override
	public boolean isLabelless() {
		return true;
	}
}
