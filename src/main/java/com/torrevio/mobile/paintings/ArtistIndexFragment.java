/*
 * Builds the index from the artist field, so rows are sorted, grouped and deduplicated by artist
 * name.
 */
package com.torrevio.mobile.paintings;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.fragments.IndexFragment;

public class ArtistIndexFragment extends IndexFragment {
	@Override
	protected CoreField getLabelField() {
		return Field.artist;
	}

	@Override
	protected CoreField getSortField() {
		return Field.artist;
	}
}
