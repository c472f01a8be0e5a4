/*
 * Serializable holder of element IDs passed between screens as an intent extra; the array is kept
 * as given.
 */
package com.torrevio.mobile.datasource;

import java.io.Serializable;

public class SessionData implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int[] positions;

	public SessionData(int[] positions) {
		this.positions = positions;
	}

	public int[] getPositions() {
		return positions;
	}
}
