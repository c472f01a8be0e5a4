/*
 * Kinds of field values; text is the only kind.
 */
package com.torrevio.mobile.datasource;

public enum FieldType {
	TEXT
}
