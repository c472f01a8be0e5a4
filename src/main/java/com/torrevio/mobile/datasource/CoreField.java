/*
 * Describes a column: header name, value type, and whether cards omit its label.
 */
package com.torrevio.mobile.datasource;

public interface CoreField {
	String getName();

	FieldType getType();

	boolean isLabelless();
}
