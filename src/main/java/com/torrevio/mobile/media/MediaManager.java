/*
 * Caches media files by ID under the app cache directory and downloads missing ones on background
 * threads. getMedia and getDrawable report through callbacks, while fetchMedias prefetches a list
 * with none. A download reaches its final name only by rename when complete, so the existence of a
 * file is the whole cache index.
 */
package com.torrevio.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Media files by ID, kept in the cache dir and downloaded from String.format(urlPattern, id).
 */
public class MediaManager {
	private final Context context;
	private final String urlPattern;
	private final File directory;
	/**
	 * Bound to the main looper so results posted from download threads run on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MediaManager(Context context, String urlPattern) {
		this.context = context;
		this.urlPattern = urlPattern;
		// The directory is made on the first download, not here.
		directory = new File(context.getCacheDir(), "media");
	}

	public boolean isMediaAvailable(String id) {
		return getFile(id).exists();
	}

	/**
	 * Calls back at once for a cached file; else downloads it in the background and calls back on
	 * the main thread.
	 */
	public void getMedia(final String id, final MediaCallback callback) {
		final Media media = new Media(getFile(id));
		// A cache hit calls back at once on the caller's thread, before getMedia returns.
		if (isMediaAvailable(id)) {
			callback.onMediaAvailable(media, true);
			return;
		}

		// One new thread per miss; two requests for the same uncached ID download it twice, each
		// into its own temporary file.
		new Thread() {
			@Override
			public void run() {
				IOException failure = null;
				try {
					download(id);
				} catch (IOException e) {
					failure = e;
				}
				// Copied into a final variable so the posted Runnable can read it.
				final IOException e = failure;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (e == null)
							callback.onMediaAvailable(media, false);
						else
							callback.onMediaFailure(media, e);
					}
				});
			}
		}.start();
	}

	public void getDrawable(String id, final DrawableCallback callback) {
		getMedia(id, new MediaCallback() {
			@Override
			public void onMediaFailure(Media media, Exception e) {
				callback.onDrawableFailure(media, e);
			}

			@Override
			public void onMediaAvailable(Media media, boolean loadedFromCache) {
				// Decoding runs where onMediaAvailable runs: the caller's thread on a cache hit,
				// else the main thread.
				Bitmap bitmap = decode(media.getFile(), callback.getPreferredHeight());
				// decodeFile returns null for a file it cannot decode, which is reported as a
				// failure.
				if (bitmap == null)
					callback.onDrawableFailure(media, new IOException("Cannot decode " + media.getFile()));
				else
					callback.onDrawableAvailable(new BitmapDrawable(context.getResources(), bitmap), loadedFromCache);
			}
		});
	}

	/**
	 * Downloads, one after another in the background, the media that are not cached yet.
	 */
	public void fetchMedias(final List<String> ids) {
		new Thread() {
			@Override
			public void run() {
				// IDs are fetched in list order and cached ones are skipped; the list must not
				// change while this thread reads it.
				for (String id : ids) {
					try {
						if (!isMediaAvailable(id))
							download(id);
					} catch (IOException e) {
						// getMedia tries this one again when it is asked for
					}
				}
			}
		}.start();
	}

	private File getFile(String id) {
		// The ID is the file name as it stands, so it must be a single path segment.
		return new File(directory, id);
	}

	/**
	 * Writes into a temporary file that is renamed only when whole, so a cached file is complete.
	 */
	private void download(String id) throws IOException {
		// The result is ignored; if the directory cannot be made, createTempFile throws.
		directory.mkdirs();
		// Each call gets a unique name, the ID plus ".part", a random number and ".tmp", so
		// concurrent downloads of one ID never share a file.
		File temporary = File.createTempFile(id + ".part", null, directory);
		try {
			InputStream in = new URL(String.format(urlPattern, id)).openStream();
			try {
				OutputStream out = new FileOutputStream(temporary);
				try {
					byte[] buffer = new byte[8192];
					// read returns -1 at the end of the stream; it returns 0 only for an empty
					// buffer, which this is not.
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// Only a whole download reaches this rename; an exception above leaves nothing under
			// the ID's name.
			if (!temporary.renameTo(getFile(id)))
				throw new IOException("Cannot rename " + temporary);
		} finally {
			// Always runs: after a rename the temporary path is gone and delete does nothing, and
			// after a failure it removes the partial file.
			temporary.delete();
		}
	}

	/**
	 * Samples the image down by powers of two while it stays at least minHeight high.
	 */
	private static Bitmap decode(File file, int minHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (minHeight > 0) {
			// The first pass reads only the dimensions into outHeight, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Doubles the sample while the halved height still reaches minHeight: outHeight 640
			// and minHeight 156 give 2 (320), then 4 (160), and stop before 8 (80).
			while (options.outHeight / (options.inSampleSize * 2) >= minHeight)
				options.inSampleSize *= 2;
		}
		// With minHeight 0 the options stay default and the image is decoded at full size.
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
