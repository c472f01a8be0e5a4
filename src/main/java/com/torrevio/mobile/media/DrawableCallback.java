/*
 * Receives the outcome of MediaManager.getDrawable; override getPreferredHeight to have large
 * images sampled down while decoding.
 */
package com.torrevio.mobile.media;

import android.graphics.drawable.Drawable;

/**
 * Called on the main thread.
 */
public abstract class DrawableCallback {
	public abstract void onDrawableFailure(Media media, Exception e);

	public abstract void onDrawableAvailable(Drawable drawable, boolean loadedFromCache);

	/**
	 * The height that the drawable is sampled down to at the least; 0 keeps its own size.
	 */
	public int getPreferredHeight() {
		return 0;
	}
}
