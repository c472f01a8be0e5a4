/*
 * Outcome of MediaManager.getMedia; loadedFromCache tells whether a download happened.
 */
package com.torrevio.mobile.media;

/**
 * Called on the main thread.
 */
public interface MediaCallback {
	void onMediaFailure(Media media, Exception e);

	void onMediaAvailable(Media media, boolean loadedFromCache);
}
