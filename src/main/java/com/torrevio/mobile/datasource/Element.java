/*
 * One row as a map from header name to text; the getters read a value by the field's name.
 */
package com.torrevio.mobile.datasource;

import java.util.Map;

public class Element {
	private final Map<String, String> values;

	Element(Map<String, String> values) {
		this.values = values;
	}

	public String getString(CoreField field) {
		return values.get(field.getName());
	}

	public int getInt(CoreField field) {
		// Throws NumberFormatException when the value is not a whole number.
		return Integer.parseInt(getString(field));
	}
}
