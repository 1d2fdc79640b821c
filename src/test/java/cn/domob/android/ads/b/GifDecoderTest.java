package cn.domob.android.ads.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The decoding rules that the GIF view rests on, on GIF bytes built here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifDecoderTest {

	static final int R = 0xffff0000, G = 0xff00ff00, B = 0xff0000ff, W = 0xffffffff, X = 0xff123456;
	final List<Integer> states = new ArrayList<>();

	/* GIF89a of w x h with the global colour table R G B W, then the frames. */
	static byte[] gif(int w, int h, byte[]... frames) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes("GIF89a".getBytes());
		o.writeBytes(new byte[] { (byte) w, 0, (byte) h, 0, (byte) 0x81, 0, 0 });
		rgb(o, R, G, B, W);
		for (byte[] f : frames)
			o.writeBytes(f);
		o.write(0x3b);
		return o.toByteArray();
	}

	static void rgb(ByteArrayOutputStream o, int... colours) {
		for (int c : colours)
			o.writeBytes(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	/*
	 * A graphic control extension (delay in 1/100 s, disposal, transparent index or -1) and an image
	 * at x, y of w x h: flags 0x40 interlaced, 0x81 with a 4-colour local table. Its indices are
	 * LZW coded with a clear code before each, so the code size stays 3 bits.
	 */
	static byte[] frame(int delay, int disposal, int trans, int x, int y, int w, int h, int flags, int[] local,
			int... ix) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes(new byte[] { 0x21, (byte) 0xf9, 4, (byte) (disposal << 2 | (trans < 0 ? 0 : 1)), (byte) delay,
				0, (byte) trans, 0, 0x2c, (byte) x, 0, (byte) y, 0, (byte) w, 0, (byte) h, 0, (byte) flags });
		if (local != null)
			rgb(o, local);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int acc = 0, bits = 0;
		for (int k = 0; k <= ix.length; k++) {
			acc |= (k < ix.length ? 4 | ix[k] << 3 : 5) << bits;
			for (bits += k < ix.length ? 6 : 3; bits >= 8; bits -= 8, acc >>>= 8)
				data.write(acc);
		}
		if (bits > 0)
			data.write(acc);
		o.write(2);
		o.write(data.size());
		o.writeBytes(data.toByteArray());
		o.write(0);
		return o.toByteArray();
	}

	GifDecoder decode(byte[] data) {
		GifDecoder x = new GifDecoder(data, (ready, state) -> states.add(ready ? state : 0));
		x.run();
		return x;
	}

	static int[] pixels(Bitmap m) {
		int[] p = new int[m.getWidth() * m.getHeight()];
		m.getPixels(p, 0, m.getWidth(), 0, 0, m.getWidth(), m.getHeight());
		return p;
	}

	@Test
	public void dataCutShortKeepsTheFramesBeforeTheCut() {
		byte[] one = frame(1, 1, -1, 0, 0, 2, 1, 0, null, 0, 1);
		byte[] two = gif(2, 1, one, one);
		assertEquals(0, decode(Arrays.copyOf(two, 13 + 12 + 8 + 5)).getFrameCount());
		assertEquals(List.of(0), states);

		states.clear();
		GifDecoder x = decode(Arrays.copyOf(two, two.length - one.length));
		assertEquals(1, x.getFrameCount());
		assertEquals(List.of(1, -1), states);
	}

	@Test
	public void localColourTableServesItsOwnFrameOnly() {
		GifDecoder x = decode(gif(2, 1, frame(1, 1, -1, 0, 0, 2, 1, 0x81, new int[] { X, B, B, B }, 0, 3),
				frame(1, 1, -1, 0, 0, 1, 1, 0, null, 1)));
		assertArrayEquals(new int[] { X, B }, pixels(x.next().image));
		assertArrayEquals(new int[] { G, B }, pixels(x.next().image));
	}

	@Test
	public void interlacedRowsComeAsEvery8thFrom0Then4Every4thFrom2Every2ndFrom1() {
		// Stored rows 0, 4, 2, 6, 1, 3, 5, 7.
		GifDecoder x = decode(gif(1, 8, frame(1, 1, -1, 0, 0, 1, 8, 0x40, null, 0, 0, 2, 2, 1, 3, 1, 3)));
		assertArrayEquals(new int[] { R, G, B, W, R, G, B, W }, pixels(x.getImage()));
	}

	@Test
	public void transparentPixelsShowWhatIsBelowAndEachDisposalUndoesItsFrame() {
		// Red screen; then green at x 1 and a transparent pixel (index 3) at x 2, disposed as the
		// case says; then blue at x 0.
		int[][] after = { { B, G, R }, { B, 0, 0 }, { B, R, R } };
		for (int disposal = 1; disposal <= 3; disposal++) {
			GifDecoder x = decode(gif(3, 1, frame(1, 1, -1, 0, 0, 3, 1, 0, null, 0, 0, 0),
					frame(1, disposal, 3, 1, 0, 2, 1, 0, null, 1, 3), frame(1, 1, -1, 0, 0, 1, 1, 0, null, 2)));
			x.next();
			assertArrayEquals(new int[] { R, G, R }, pixels(x.next().image));
			assertArrayEquals("disposal " + disposal, after[disposal - 1], pixels(x.next().image));
		}
	}

	@Test
	public void framesAreCountedAndNextWrapsRoundWithDelaysInMs() {
		GifDecoder x = decode(gif(1, 1, frame(2, 1, -1, 0, 0, 1, 1, 0, null, 0), frame(0, 1, -1, 0, 0, 1, 1, 0, null, 1),
				frame(7, 1, -1, 0, 0, 1, 1, 0, null, 2)));
		assertEquals(List.of(1, 2, 2, -1), states);
		assertEquals(3, x.getFrameCount());
		Bitmap first = x.getImage();
		GifFrame f = x.next();
		assertSame(first, f.image);
		assertEquals(20, f.delay);
		assertEquals(100, x.next().delay);// a delay of 0
		assertEquals(70, x.next().delay);
		assertSame(first, x.next().image);
		assertSame(first, x.getImage());

		x.free();
		assertEquals(0, x.getFrameCount());
		assertNull(x.next());
	}
}
