/*
 * Wraps the cache file for a media ID, present or not.
 */
package com.torrevio.mobile.media;

import java.io.File;

public class Media {
	private final File file;

	public Media(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
