package cn.domob.android.ads.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A d in an activity plays anim.gif, 8x6: red for 30 ms, green for 20 ms, blue for 50 ms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifViewTest {

	private static final List<Integer> COLOURS = List.of(0xffff0000, 0xff00ff00, 0xff0000ff);
	private static final int[] DELAYS = { 30, 20, 50 };

	private static void await(BooleanSupplier ok) throws InterruptedException {
		for (int k = 0; k < 500 && !ok.getAsBoolean(); k++)
			Thread.sleep(10);
		assertTrue(ok.getAsBoolean());
	}

	/* How many frames were shown once none has come for 100 ms. */
	private static int settled(List<?> shown) throws InterruptedException {
		for (int k = 0, n = -1; k < 50; k++) {
			if (n == (n = shown.size()))
				return n;
			Thread.sleep(100);
		}
		throw new AssertionError("frames kept coming");
	}

	/* Pixel x, y of v drawn on a 20x20 screen. */
	private static int drawn(View v, int x, int y) {
		Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(screen));
		return screen.getPixel(x, y);
	}

	@Test
	public void playsFramesForTheirDelaysWaitsWithoutFocusStopsAndIgnoresBadData() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		byte[] gif = getClass().getResourceAsStream("anim.gif").readAllBytes();
		for (d.b mode : d.b.values()) {
			d v = new d(act);
			v.setPadding(1, 2, 3, 4);
			act.setContentView(v);
			// refreshView is the view that d refreshes: this one notes each frame put up (its last
			// pixel, right only when all its LZW data is), the clock and whether a PlayThread put it
			// up. Robolectric's sleeps just move the clock on, so a PlayThread spins: at most 10^6
			// notes are kept.
			List<long[]> shown = Collections.synchronizedList(new ArrayList<>());
			int[] blueAt = { -1 };
			v.refreshView = new View(act) {
				@Override
				public void postInvalidate() {
					long t = SystemClock.uptimeMillis(), colour = v.currentImage.getPixel(7, 5);
					if (colour == COLOURS.get(2) && blueAt[0] < 0)
						blueAt[0] = shown.size();
					if (shown.size() < 1000000)
						shown.add(new long[] { colour, t, Thread.currentThread() instanceof d.PlayThread ? 1 : 0 });
				}
			};
			v.a(mode);
			v.a(gif);
			// Wait for the loop: 6 more frames once the last frame (blue) is up.
			await(() -> blueAt[0] >= 0 && shown.size() > blueAt[0] + 6);
			v.onWindowFocusChanged(false);
			int n = settled(shown);
			List<long[]> played = new ArrayList<>();
			for (long[] s : shown.subList(0, n))
				if (s[2] == 1)
					played.add(s);
			v.onWindowFocusChanged(true);
			await(() -> shown.size() > n);
			v.onWindowFocusChanged(false);
			settled(shown);

			assertEquals(mode.name(), (long) COLOURS.get(0), shown.get(0)[0]);
			// SYNC_DECODER may go back to frame 1 before the last frame is decoded.
			boolean looped = false;
			for (int k = 1; k < played.size(); k++) {
				int p = COLOURS.indexOf((int) played.get(k - 1)[0]), q = COLOURS.indexOf((int) played.get(k)[0]);
				assertTrue(mode + ": " + p + " to " + q, q == (p + 1) % 3 || q == 0);
				assertEquals(DELAYS[p], played.get(k)[1] - played.get(k - 1)[1]);
				looped |= p == 2 && q == 0;
			}
			assertTrue(mode.name(), looped && played.get(0)[0] == COLOURS.get(0));
			assertEquals((int) shown.get(shown.size() - 1)[0], drawn(v, 1, 2));

			v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertEquals(8 + 1 + 3, v.getMeasuredWidth());
			assertEquals(6 + 2 + 4, v.getMeasuredHeight());

			v.a();
			int stopped = shown.size();
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t instanceof d.PlayThread) {
					t.join(5000);
					assertTrue(!t.isAlive());
				}
			v.onWindowFocusChanged(true);
			assertEquals(stopped, shown.size());
			assertEquals(0, drawn(v, 1, 2));

			// New data after a() plays again.
			v.a(gif);
			await(() -> new ArrayList<>(shown).stream().skip(stopped).filter(s -> s[2] == 1).count() > 3);
			v.a();
		}

		d v = new d(act);
		act.setContentView(v);
		v.a("not a gif".getBytes());
		v.decoder.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, drawn(v, 1, 1));
	}
}
