/*
 * Named actions that CoreActivity turns into an address or an activity.
 */
package com.torrevio.mobile;

public enum Action implements CoreAction {
	SEARCH,
	SHOW_DATA,
	SHOW_IMAGE,
	SHOW_MORE_APPS,
	SHOW_VIDEOS,
	SLIDE_SHOW
}
