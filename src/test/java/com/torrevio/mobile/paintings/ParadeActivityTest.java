/*
 * Tests of the slide show: a grid of 36 paintings animates in with the music, then each painting
 * shows in turn with its title and later its artist, until the activity finishes. A local server
 * records which media are asked for, and the shadow media player is given the music's length. The
 * main looper is driven by hand, and frames are drawn so that view animations advance. Timing also
 * covers late full images and a pause in the middle of the music.
 */
package com.torrevio.mobile.paintings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torrevio.mobile.datasource.Element;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServedPaintings.class)
public class ParadeActivityTest {
	/**
	 * Synchronized because the server records requests on its own threads while the test reads
	 * them.
	 */
	private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	@Before
	public void serveNoMedia() throws IOException {
		// Serves from no-media; the test checks only which requests arrive.
		server = ServedPaintings.serve(new File("no-media"), asked);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static ActivityController<ParadeActivity> start(int musicMillis) {
		// Registers the music resource with the shadow player so it reports musicMillis as its
		// length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.torrevio.mobile.paintings/" + R.raw.parade),
				new ShadowMediaPlayer.MediaInfo(musicMillis, 0));
		return Robolectric.buildActivity(ParadeActivity.class).setup();
	}

	// Draws a frame at the clock's time, as a device does, then moves the clock on.
	private static void drawAndWait(ParadeActivity parade, long millis) {
		View decor = parade.getWindow().getDecorView();
		// Sets the attach info's drawing time to the current clock, from which animations compute
		// their progress.
		ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		// Drawing the whole decor starts and advances the view animations.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
		idleFor(millis);
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int lowRes(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theGridAnimatesInWithTheMusicThenEachPaintingShowsInTurn() throws InterruptedException {
		// An hour of music, so the slide show ends before the music does.
		ParadeActivity parade = start(3600000).get();
		Paintings app = (Paintings)parade.getApplication();
		GridView grid = (GridView)parade.findViewById(R.id.paradeGrid);
		assertEquals(36, grid.getCount());
		HashSet<String> prefetched = new HashSet<String>();
		for (int i = 0, id = 0; i < 36; i++) {
			// The left side reads the previous ID before the assignment updates it, so this
			// asserts strictly rising IDs from 0.
			assertTrue(id < (id = Integer.parseInt((String)grid.getItemAtPosition(i))));
			// Each cell shows the bundled low-resolution drawable for its ID.
			assertEquals(app.getLowResDrawableId(id), lowRes((ImageView)grid.getChildAt(i)));
			// The expected request path for each ID, such as /7.png.
			prefetched.add("/" + id + ".png");
		}
		// Waits up to about five seconds for the background prefetch of all 36.
		for (int i = 0; i < 500 && asked.size() < 36; i++)
			Thread.sleep(10);
		// Exactly the grid's media are asked for, no others.
		assertEquals(prefetched, new HashSet<String>(asked));

		MediaPlayer player = ReflectionHelpers.getField(parade, "mediaPlayer");
		assertFalse(player.isPlaying());
		// Music is not playing after setup, only once a frame is drawn and 10 seconds pass.
		drawAndWait(parade, 10000);
		assertTrue(player.isPlaying());
		// Two more frames finish the change from grid to switcher.
		drawAndWait(parade, 0);
		drawAndWait(parade, 0);
		assertEquals(View.INVISIBLE, parade.findViewById(R.id.grid_container).getVisibility());
		assertEquals(View.VISIBLE, parade.findViewById(R.id.switcher_container).getVisibility());

		ImageSwitcher switcher = (ImageSwitcher)parade.findViewById(R.id.switcher);
		TextView title = (TextView)parade.findViewById(R.id.title);
		TextView author = (TextView)parade.findViewById(R.id.author);
		for (int i = 0; i < 36; i++) {
			int id = Integer.parseInt((String)grid.getItemAtPosition(i));
			Element element = parade.getDataSource().getElement(id);
			// Robolectric's switcher may fill either child and starts no in-animation; the test starts it.
			assertTrue(app.getLowResDrawableId(id) == lowRes((ImageView)switcher.getChildAt(0))
					|| app.getLowResDrawableId(id) == lowRes((ImageView)switcher.getChildAt(1)));
			// Each painting then follows the asserted timeline: title within 2.1 s, artist shown
			// 1.5 s later, next painting 1.5 s after that.
			switcher.getCurrentView().startAnimation(switcher.getInAnimation());
			idleFor(2100);
			assertEquals(element.getString(Field.title) + "(" + element.getString(Field.year) + ")", title.getText().toString());
			assertEquals(View.INVISIBLE, author.getVisibility());
			idleFor(1500);
			assertEquals(View.VISIBLE, author.getVisibility());
			assertEquals(app.getFormattedFieldValue(Field.artist, element, false).toString(), author.getText().toString());
			assertTrue(author.getText() instanceof Spanned);
			assertFalse(parade.isFinishing());
			idleFor(1500);
		}
		// After the 36th painting the activity finishes although the hour of music has not ended.
		assertTrue(parade.isFinishing());
	}

	@Test
	public void aFullImageThatArrivesLateReplacesThePlaceholderWithoutANewTransition() throws Exception {
		// Replaces the server with one that serves stubs/media, held back by the latch.
		server.stop(0);
		server = ServedPaintings.serve(new File("stubs/media"), asked);
		ServedPaintings.answering = new CountDownLatch(1);
		ParadeActivity parade = start(3600000).get();
		drawAndWait(parade, 10000);
		drawAndWait(parade, 0);
		drawAndWait(parade, 0);
		ImageSwitcher switcher = (ImageSwitcher)parade.findViewById(R.id.switcher);
		ImageView shown = (ImageView)switcher.getCurrentView();
		// Records the shown child's placeholder resource and index before releasing the download.
		int placeholder = lowRes(shown), displayed = switcher.getDisplayedChild();
		ServedPaintings.answering.countDown();
		// Polls about five seconds, running posted work, until the shown image changes.
		for (int i = 0; i < 500 && lowRes(shown) == placeholder; i++) {
			Thread.sleep(10);
			idleFor(0);
		}
		assertTrue(lowRes(shown) != placeholder);
		// The full image replaced the drawable in the same child, so the switcher did not move.
		assertEquals(displayed, switcher.getDisplayedChild());
	}

	@Test
	public void theEndOfTheMusicFinishesTheParadeAlsoAfterLeavingAndComingBack() {
		// One second of music: 600 ms pass, the activity pauses and resumes, and 400 ms more reach
		// the end, which must still finish the parade.
		ActivityController<ParadeActivity> parade = start(1000);
		drawAndWait(parade.get(), 600);
		parade.pause().resume();
		idleFor(400);
		assertTrue(parade.get().isFinishing());
	}
}
