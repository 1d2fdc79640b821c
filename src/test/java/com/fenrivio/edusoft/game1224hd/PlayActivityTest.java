/*
 * Robolectric tests that run PlayActivity on a 1280x800 landscape mdpi screen and check the page
 * fit and narration at start, page turns by arrow and swipe, answer taps on the last page, the
 * exit dialog, the screen fit at several sizes and resource decoding. Robolectric keeps static
 * fields from one test to the next, so freshProcess puts back the BaseActivity, LevelLayout and
 * ResourceDecoder state before each test. The media player shadow adds every player it creates to
 * players, so the last entry is always the newest sound.
 */
package com.fenrivio.edusoft.game1224hd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adview.AdViewLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

	/**
	 * Every media player shadow created so far, oldest first; assertPlaying and the dialog test
	 * read the last one.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ActivityController<PlayActivity> controller;
	private PlayActivity activity;

	@Before
	public void freshProcess() throws Exception {
		// Robolectric keeps static state across tests: undo the one-time screen fit.
		BaseActivity.sInitialized = false;
		// screenMeasured is private, so it is reset through reflection; otherwise the one-time fit
		// from an earlier test would carry over.
		Field measured = LevelLayout.class.getDeclaredField("screenMeasured");
		measured.setAccessible(true);
		measured.set(null, false);
		// Puts back the unscaled 1024x768 page and zero offsets, so each test's fit starts from
		// the same numbers.
		LevelLayout.scaledWidth = 1024;
		LevelLayout.scaledHeight = 768;
		LevelLayout.scale = 1.0F;
		LevelLayout.offsetX = 0;
		LevelLayout.offsetY = 0;
		LevelLayout.primaryLayoutParams = null;
		LevelLayout.secondaryLayoutParams = null;
		Field cache = ResourceDecoder.class.getDeclaredField("pathCache");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		// Each media source reports a 300 ms duration with no preparation delay, so players can
		// reach STARTED at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private PlayActivity start() {
		controller = Robolectric.buildActivity(PlayActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/**
	 * Checks that the newest player is started and that its data source is the file path
	 * ResourceDecoder gives for rawId, which shows both that a sound plays and which one.
	 */
	private void assertPlaying(int rawId) {
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		String path = ResourceDecoder.getResourcePath(activity, rawId);
		assertEquals(DataSource.toDataSource(activity, Uri.parse(path)), last.getDataSource());
	}

	private Bitmap shownPage() {
		ImageView image = activity.findViewById(R.id.imageView);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/**
	 * Clicks next until the page index reaches page, so page must be one that next can reach (19
	 * is the last).
	 */
	private void turnTo(int page) {
		while (LevelLayout.selectedIndex < page) {
			activity.findViewById(R.id.next).performClick();
		}
	}

	@Test
	public void startShowsFirstPageFittedAndPlaysItsNarration() throws Exception {
		start();
		Bitmap page = shownPage();
		assertEquals(1024, page.getWidth());
		assertEquals(768, page.getHeight());
		AbsoluteLayout.LayoutParams fit = (AbsoluteLayout.LayoutParams) activity
				.findViewById(R.id.imageView).getLayoutParams();
		// 1072 is 1024 × 1.046875, and 104 centres it: (1280 − 1072) / 2.
		assertEquals(104, fit.x);
		assertEquals(1072, fit.width);
		assertEquals(800, fit.height);

		assertEquals(View.INVISIBLE, activity.findViewById(R.id.previous).getVisibility());
		View next = activity.findViewById(R.id.next);
		assertEquals(View.VISIBLE, next.getVisibility());
		AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) next.getLayoutParams();
		assertEquals(1103, place.x);
		assertEquals(672, place.y);

		// The raw narration is written out to a file whose first four bytes are "RIFF", and that
		// file is what the newest player plays.
		File narration = new File(ResourceDecoder.getResourcePath(activity, R.raw.hfgm_0));
		byte[] head = Files.readAllBytes(narration.toPath());
		assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
		assertPlaying(R.raw.hfgm_0);

		LinearLayout ads = activity.findViewById(R.id.adLayout);
		assertTrue(ads.getChildAt(0) instanceof AdViewLayout);
	}

	@Test
	public void arrowsTurnOnePageAndStopAtEitherEnd() {
		start();
		// The centre pixel of the 1024x768 page tells pages apart.
		int first = shownPage().getPixel(512, 384);
		activity.findViewById(R.id.next).performClick();
		assertEquals(1, LevelLayout.selectedIndex);
		assertNotEquals(first, shownPage().getPixel(512, 384));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.previous).getVisibility());
		assertPlaying(R.raw.hfgm_1);
		// Pausing, as when the screen turns off, keeps the activity on its page.
		controller.pause().resume();
		assertFalse(activity.isFinishing());
		assertEquals(1, LevelLayout.selectedIndex);

		activity.findViewById(R.id.previous).performClick();
		assertEquals(0, LevelLayout.selectedIndex);
		assertEquals(first, shownPage().getPixel(512, 384));
		assertFalse(activity.goPrevious());

		// Page 19 is the last one: next is hidden there and goNext refuses.
		turnTo(19);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.next).getVisibility());
		assertFalse(activity.goNext());
		assertEquals(19, LevelLayout.selectedIndex);
	}

	/**
	 * Sends down, a move halfway and up at toX, all at y 300 and 10 ms apart, and returns what the
	 * up event returns.
	 */
	private boolean swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0);
		MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0);
		activity.onTouchEvent(down);
		activity.onTouchEvent(move);
		return activity.onTouchEvent(up);
	}

	@Test
	public void swipesPastThresholdTurnPages() {
		start();
		// A 120 px drag does not turn the page but 121 px does, in either direction; on page 0 a
		// right swipe is refused.
		assertFalse(swipe(500, 380));
		assertEquals(0, LevelLayout.selectedIndex);
		assertTrue(swipe(500, 379));
		assertEquals(1, LevelLayout.selectedIndex);
		assertPlaying(R.raw.hfgm_1);
		assertFalse(swipe(380, 500));
		assertTrue(swipe(379, 500));
		assertEquals(0, LevelLayout.selectedIndex);
		assertFalse(swipe(379, 500));
	}

	/**
	 * rect is left, top, right, bottom. A zero dx or dy taps the centre on that axis, any other
	 * value taps the left or top edge; only ACTION_UP is sent.
	 */
	private void tap(int[] rect, int dx, int dy) {
		float x = dx == 0 ? (rect[0] + rect[2]) / 2f : rect[0];
		float y = dy == 0 ? (rect[1] + rect[3]) / 2f : rect[1];
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Looks in the 50x45 box that starts at spot[0] and ends just above spot[1] for a pixel within
	 * 40 of the given red and green whose blue is under 40: (0, 255) finds a green mark, (255, 0)
	 * a red one.
	 */
	private boolean hasMark(Bitmap page, int[] spot, int red, int green) {
		for (int x = spot[0]; x < spot[0] + 50; x++) {
			for (int y = spot[1] - 45; y < spot[1]; y++) {
				int p = page.getPixel(x, y);
				if (Math.abs(((p >> 16) & 0xff) - red) < 40 && Math.abs(((p >> 8) & 0xff) - green) < 40
						&& (p & 0xff) < 40) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void answerPageRecordsMarksAndAnswers() {
		start();
		turnTo(19);
		// The taps that are ignored below must create no new player, so the count is taken here.
		int played = players.size();
		assertEquals(ShadowMediaPlayer.State.END, players.get(played - 1).getState());

		// Taps on an edge, outside the areas or not ACTION_UP change nothing.
		tap(LevelLayout.topRect, 1, 0);
		tap(LevelLayout.bottomRightRect, 0, 1);
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				(LevelLayout.topRect[0] + LevelLayout.topRect[2]) / 2f, LevelLayout.topRect[1] + 5, 0));
		tap(new int[] { 5, 5, 15, 15 }, 0, 0);
		assertNull(LevelLayout.pendingKey);
		assertNull(LevelLayout.pendingSubKey);
		assertEquals(played, players.size());

		// A tap in the top area selects A, plays the correct sound and draws a green mark at
		// hotspotC.
		tap(LevelLayout.topRect, 0, 0);
		assertEquals("A", LevelLayout.pendingKey);
		assertPlaying(R.raw.correct);
		assertTrue(hasMark(shownPage(), LevelLayout.hotspotC, 0, 255));

		// The bottom-left answer A is wrong: the wrong sound plays, the green mark at C stays, and
		// red marks appear at E and B.
		tap(LevelLayout.bottomLeftRect, 0, 0);
		assertEquals("A", LevelLayout.pendingSubKey);
		assertPlaying(R.raw.wrong);
		Bitmap marked = shownPage();
		assertTrue(hasMark(marked, LevelLayout.hotspotC, 0, 255));
		assertTrue(hasMark(marked, LevelLayout.hotspotE, 255, 0));
		assertTrue(hasMark(marked, LevelLayout.hotspotB, 255, 0));

		tap(LevelLayout.topRightRect, 0, 0);
		assertEquals("B", LevelLayout.pendingKey);
		tap(LevelLayout.bottomRightRect, 0, 0);
		assertEquals("B", LevelLayout.pendingSubKey);
		assertPlaying(R.raw.correct);

		// Leaving the answer page clears both pending answers.
		activity.findViewById(R.id.previous).performClick();
		assertEquals(18, LevelLayout.selectedIndex);
		assertNull(LevelLayout.pendingKey);
		assertNull(LevelLayout.pendingSubKey);
	}

	@Test
	public void backAsksBeforeExit() {
		start();
		activity.findViewById(R.id.next).performClick();
		// A full back press opens the dialog; its negative button closes it and keeps the activity
		// on page 1.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(1, LevelLayout.selectedIndex);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The newest player is taken before the confirm, so the test can check afterwards that it
		// ended.
		ShadowMediaPlayer narration = players.get(players.size() - 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// Confirming finishes the activity, sets both indexes back to 0 and ends the narration
		// player.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(0, LevelLayout.selectedIndex);
		assertEquals(0, LevelLayout.selectedSubIndex);
		assertEquals(ShadowMediaPlayer.State.END, narration.getState());
	}

	private void fit(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		// Applies the given qualifiers, then runs the fit for one level id with the new window
		// manager.
		LevelLayout.setupLayout(manager, "S-0001-200032");
	}

	@Test
	public void screenFitGrowsShrinksAndCentres() throws Exception {
		fit("w1280dp-h800dp");
		// At 1280x800 the page grows by 1.046875 and is centred at x 104, and the answer areas
		// move with that offset (topRect starts at 104 + 165).
		assertEquals(1.046875F, LevelLayout.scale, 0);
		assertEquals(104, LevelLayout.offsetX);
		assertEquals(0, LevelLayout.offsetY);
		assertEquals(104 + 165, LevelLayout.topRect[0]);
		assertEquals(136, LevelLayout.buttonX);

		freshProcess();
		fit("w800dp-h480dp");
		// At 800x480 the page shrinks to 586x476, and the offsets centre it: (800 − 586) / 2 = 107
		// and (480 − 476) / 2 = 2.
		assertEquals(586, LevelLayout.scaledWidth);
		assertEquals(476, LevelLayout.scaledHeight);
		assertEquals(107, LevelLayout.offsetX);
		assertEquals(2, LevelLayout.offsetY);

		freshProcess();
		fit("w1024dp-h800dp");
		assertEquals(1.0F, LevelLayout.scale, 0);
		// At 1024x800 the scale stays 1 and the page is centred vertically: (800 − 768) / 2 = 16,
		// which also shifts topRect's top to 303 + 16.
		assertEquals(16, LevelLayout.offsetY);
		assertEquals(0, LevelLayout.offsetX);
		assertEquals(303 + 16, LevelLayout.topRect[1]);

		// The fit runs once: a second level keeps it.
		fit("w800dp-h480dp");
		assertEquals(16, LevelLayout.offsetY);
	}

	@Test
	public void resourceDecoderReadsCommittedResources() {
		start();
		// Drawables decode at their pixel size: a page is 1024x768 and the right mark is 40 wide.
		Bitmap page = ResourceDecoder.loadBitmap(activity, R.drawable.hfgm_19);
		assertEquals(1024, page.getWidth());
		assertEquals(768, page.getHeight());
		assertEquals(40, ResourceDecoder.loadBitmap(activity, R.drawable.right).getWidth());

		// Targets of 24 and up refuse world-readable files; a sound is written for them too.
		activity.getApplicationInfo().targetSdkVersion = 24;
		String path = ResourceDecoder.getResourcePath(activity, R.raw.hfgm_5);
		File written = new File(path);
		assertTrue(written.delete());
		// The second call returns the cached path without writing the file again, so the deleted
		// file stays gone.
		assertEquals(path, ResourceDecoder.getResourcePath(activity, R.raw.hfgm_5));
		assertFalse(written.exists());
	}
}
