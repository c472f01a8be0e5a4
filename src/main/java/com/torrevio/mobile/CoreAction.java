/*
 * Anything with a name() can be started as an action, enums included.
 */
package com.torrevio.mobile;

public interface CoreAction {
	String name();
}
