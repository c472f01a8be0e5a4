/*
 * Tests of the painting cards shown by DataActivity, against a local HTTP server from
 * ServedPaintings that answers media downloads. Each test opens DataActivity for chosen element
 * IDs, then drives the main looper while download threads post their results. Card text,
 * placeholder, progress and taps are checked before and after media arrive, and with the server
 * down. The server is stopped after each test.
 */
package com.torrevio.mobile.paintings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torrevio.mobile.Action;
import com.torrevio.mobile.activities.DataActivity;
import com.torrevio.mobile.activities.ImageActivity;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServedPaintings.class)
public class CardsTest {
	private HttpServer server;
	private DataActivity cards;

	@Before
	public void serve() throws IOException {
		// Serves the files of stubs/media; the request list is not read in these tests.
		server = ServedPaintings.serve(new File("stubs/media"), new ArrayList<String>());
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * index picks the list row; ids are element IDs in display order, so card(0, 2, 1) lists
	 * elements 2 and 1 and returns the first row.
	 */
	private View card(int index, int... ids) {
		Intent intent = Utils.createIntent(RuntimeEnvironment.getApplication(), Action.SHOW_DATA, "data", new SessionData(ids));
		cards = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
		// Runs posted main-thread work so the list lays out its rows before getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		// The content frame's only child is the ListView that DataActivity set as its content
		// view.
		return ((ListView)((ViewGroup)cards.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}

	/**
	 * Runs the main thread's posts until the card's progress is hidden.
	 */
	private static void awaitProgressHidden(View card) throws InterruptedException {
		View progress = card.findViewById(R.id.progress_indicator);
		// Polls up to 500 times at 10 ms, about five seconds, because downloads finish on their
		// own threads and post back.
		for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
	}

	private static String source(Drawable drawable) {
		// The path the bitmap was decoded from, as the shadow records it.
		return shadowOf(((BitmapDrawable)drawable).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void cardsShowTheLowResPaintingUntilTheFullOneArrives() throws InterruptedException {
		// Set before the card opens; countDown below releases it, and before that the card must
		// still show its placeholder and progress.
		ServedPaintings.answering = new CountDownLatch(1);
		View card = card(0, 2, 1);
		assertEquals(2, ((ListView)card.getParent()).getCount());
		ImageView painting = (ImageView)card.findViewById(R.id.painting);
		assertEquals("Mona Lisa(1503)", ((TextView)card.findViewById(R.id.title)).getText().toString());
		Spanned artist = (Spanned)((TextView)card.findViewById(R.id.artist)).getText();
		assertEquals("Leonardo da Vinci", artist.toString());
		assertEquals(1, artist.getSpans(0, artist.length(), UnderlineSpan.class).length);
		assertEquals("Louvre, Paris", ((TextView)card.findViewById(R.id.location)).getText().toString());
		// Until the download lands, the image is the bundled drawable p0002 for element 2.
		assertEquals(R.drawable.p0002, shadowOf(painting.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, card.findViewById(R.id.progress_indicator).getVisibility());

		// Releasing the latch lets the download finish, so the cached file replaces the bundled
		// drawable.
		ServedPaintings.answering.countDown();
		awaitProgressHidden(card);
		assertTrue(source(painting.getDrawable()).endsWith("media/2"));
		// The 640-pixel media is sampled down to no less than a third of the 470-pixel screen.
		assertEquals(160, ((BitmapDrawable)painting.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void tappingAPaintingOpensItsDownloadedImage() throws InterruptedException {
		View card = card(0, 2);
		awaitProgressHidden(card);
		// The tap comes only after the image is cached, so it opens the file.
		card.findViewById(R.id.painting).performClick();
		Intent intent = shadowOf(cards).getNextStartedActivity();
		assertEquals("com.torrevio.mobile.paintings.SHOW_IMAGE", intent.getAction());
		String file = ((File)intent.getSerializableExtra("file")).getPath();
		assertTrue(file.endsWith("media/2"));

		// The image screen decodes the same cached file the intent named.
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		assertEquals(file, source(((ImageView)((ViewGroup)image.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()));
	}

	@Test
	public void withTheServerDownATapHidesTheProgressAndOpensNothing() throws InterruptedException {
		// With the server stopped, every download fails.
		server.stop(0);
		View card = card(0, 3);
		awaitProgressHidden(card);
		card.findViewById(R.id.painting).performClick();
		// A tap after a failure asks again, so progress shows once more.
		assertEquals(View.VISIBLE, card.findViewById(R.id.progress_indicator).getVisibility());
		awaitProgressHidden(card);
		// The second failure also opens nothing.
		assertNull(shadowOf(cards).getNextStartedActivity());
		// Failed downloads leave no files in the media cache, since partial files are deleted.
		assertEquals(0, new File(cards.getCacheDir(), "media").list().length);
	}

	@Test
	public void tappingTheArtistOpensItsPage() {
		// The artist tap needs no download and opens the artist's page as a VIEW intent.
		card(0, 4).findViewById(R.id.artist).performClick();
		Intent intent = shadowOf(cards).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://en.wikipedia.org/wiki/Rembrandt", intent.getDataString());
	}
}
