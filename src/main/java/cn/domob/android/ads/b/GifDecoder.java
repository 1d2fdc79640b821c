package cn.domob.android.ads.b;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import android.graphics.Bitmap;

/**
 * Decodes GIF87a/GIF89a bytes on its own thread. Each image is drawn onto a screen-sized canvas as
 * its graphic control extension says, and a copy of the canvas becomes one frame. d's play thread
 * reads the frame list from its own thread while this one adds to it, so every access holds the
 * list's lock.
 */
final class GifDecoder extends Thread {

	/* 逻辑屏幕的宽 */
	int width = 0;
	/* 逻辑屏幕的高 */
	int height = 0;
	/* GIF 数据 */
	private final byte[] data;
	/* 读取位置 */
	private int pos = 0;
	/* 解码回调 */
	private final GifDecodeListener callback;
	/* 已解码的帧 */
	private final ArrayList<GifFrame> frames = new ArrayList<GifFrame>();
	/* 当前帧的序号，-1 表示还没有移到任何一帧 */
	private int frameIndex = -1;
	/* 已停止解码 */
	private volatile boolean stopped = false;

	GifDecoder(byte[] data, GifDecodeListener callback) {
		this.data = data;
		this.callback = callback;
	}

	/* 停止解码并释放已解码的帧 */
	public final void free() {
		stopped = true;
		synchronized (frames) {
			frames.clear();
			frameIndex = -1;
		}
	}

	/* 已解码的帧数 */
	public final int getFrameCount() {
		synchronized (frames) {
			return frames.size();
		}
	}

	/* 当前帧的图像，还没有移过时是第一帧 */
	public final Bitmap getImage() {
		synchronized (frames) {
			return frames.isEmpty() ? null : frames.get(Math.max(frameIndex, 0)).image;
		}
	}

	/* 移到下一帧，最后一帧之后回到第一帧 */
	public final GifFrame next() {
		synchronized (frames) {
			if (frames.isEmpty())
				return null;
			frameIndex = (frameIndex + 1) % frames.size();
			return frames.get(frameIndex);
		}
	}

	@Override
	public final void run() {
		try {
			decode();
		} catch (RuntimeException ex) {
			// The data ends early or is out of shape: the frames decoded before that are kept.
		}
		if (stopped)
			return;
		if (getFrameCount() == 0)
			callback.a(false, 0);
		else
			callback.a(true, -1);
	}

	/* 解码全部数据，每得到一帧就通知回调 */
	private void decode() {
		if (!new String(data, 0, 6).matches("GIF8[79]a"))
			return;
		pos = 6;
		width = readShort();
		height = readShort();
		final int flags = readByte();
		pos += 2;// 背景色序号和像素宽高比：处置方式 2 恢复为透明，而不是背景色
		final int[] global = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : null;
		final int[] screen = new int[width * height];// 开始时全部透明
		int[] saved = null;
		// 下一幅图像的图形控制扩展：处置方式、延时（1/100 秒）、透明色序号（-1 表示没有）
		int dispose = 0, delay = 0, trans = -1;
		// 上一幅图像的处置方式和区域
		int lastDispose = 0, lx = 0, ly = 0, lw = 0, lh = 0;
		int count = 0;
		while (!stopped) {
			final int block = readByte();
			if (block == 0x21) {// 扩展
				if (readByte() == 0xf9) {
					pos++;// 块大小，总是 4
					final int gf = readByte();
					dispose = (gf >> 2) & 7;
					delay = readShort();
					trans = readByte();
					if ((gf & 1) == 0)
						trans = -1;
				}
				for (int n = readByte(); n > 0; n = readByte())
					pos += n;
			} else if (block == 0x2c) {// 图像
				final int x = readShort(), y = readShort(), w = readShort(), hh = readShort();
				final int imageFlags = readByte();
				final int[] table = (imageFlags & 0x80) != 0 ? readColorTable(2 << (imageFlags & 7)) : global;
				final byte[] pixels = readImageData(w * hh);

				// First undo the previous image as its disposal says: 2 clears its area, 3 puts back
				// the screen from before it; 0 and 1 leave it.
				if (lastDispose == 2) {
					for (int yy = ly; yy < ly + lh && yy < height; yy++)
						for (int xx = lx; xx < lx + lw && xx < width; xx++)
							screen[yy * width + xx] = 0;
				} else if (lastDispose == 3 && saved != null) {
					System.arraycopy(saved, 0, screen, 0, screen.length);
				}
				if (dispose == 3)
					saved = screen.clone();

				// Interlaced rows come as every 8th from row 0, every 8th from 4, every 4th from 2,
				// then every 2nd from 1.
				final boolean interlaced = (imageFlags & 0x40) != 0;
				int row = 0, step = interlaced ? 8 : 1, pass = 0;
				for (int k = 0; k < hh; k++) {
					final int sy = y + row;
					for (int xx = 0; xx < w && sy < height; xx++) {
						final int p = pixels[k * w + xx] & 0xff;
						if (p != trans && x + xx < width && p < table.length)
							screen[sy * width + x + xx] = table[p];
					}
					row += step;
					while (interlaced && row >= hh && pass < 3) {
						pass++;
						row = 8 >> pass;
						step = 16 >> pass;
					}
				}

				// A delay of 0 is shown for 100 ms, so that a player does not spin on it.
				final GifFrame frame = new GifFrame(
						Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888),
						delay > 0 ? delay * 10 : 100);
				synchronized (frames) {
					if (stopped)
						return;
					frames.add(frame);
				}
				count++;
				callback.a(true, count == 1 ? 1 : 2);
				lastDispose = dispose;
				lx = x;
				ly = y;
				lw = w;
				lh = hh;
				dispose = 0;
				delay = 0;
				trans = -1;
			} else {// 结束符 0x3b，或者无法识别的数据
				return;
			}
		}
	}

	/* 读取 LZW 编码的图像数据，解出 count 个颜色序号；数据不够时其余为 0 */
	private byte[] readImageData(int count) {
		final int minSize = readByte();
		final ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int n = readByte(); n > 0; n = readByte()) {
			bo.write(data, pos, n);
			pos += n;
		}
		final byte[] codes = bo.toByteArray();
		final byte[] out = new byte[count];
		// Table entry n is the string of entry prefix[n] followed by the index suffix[n].
		final short[] prefix = new short[4096];
		final byte[] suffix = new byte[4096];
		final byte[] stack = new byte[4097];
		final int clear = 1 << minSize;
		int size = minSize + 1, next = clear + 2, prev = -1, first = 0;
		int acc = 0, bits = 0, at = 0, o = 0;
		while (o < count) {
			if (bits < size) {// 按低位在前取出下一个编码
				if (at == codes.length)
					break;
				acc |= (codes[at++] & 0xff) << bits;
				bits += 8;
				continue;
			}
			final int code = acc & ((1 << size) - 1);
			acc >>>= size;
			bits -= size;
			if (code == clear) {
				size = minSize + 1;
				next = clear + 2;
				prev = -1;
				continue;
			}
			if (code == clear + 1)// 数据结束
				break;
			if (prev == -1) {
				out[o++] = (byte) code;
				prev = first = code;
				continue;
			}
			int sp = 0, cur = code;
			if (code >= next) {// 尚未加入表中：前一个串再加上它的第一个序号
				stack[sp++] = (byte) first;
				cur = prev;
			}
			while (cur > clear) {
				stack[sp++] = suffix[cur];
				cur = prefix[cur];
			}
			first = cur;
			stack[sp++] = (byte) cur;
			if (next < 4096) {
				prefix[next] = (short) prev;
				suffix[next] = (byte) first;
				if (++next == 1 << size && size < 12)
					size++;
			}
			while (sp > 0 && o < count)
				out[o++] = stack[--sp];
			prev = code;
		}
		return out;
	}

	/* 读取 n 个颜色，不透明的 ARGB */
	private int[] readColorTable(int n) {
		final int[] table = new int[n];
		for (int k = 0; k < n; k++)
			table[k] = 0xff000000 | readByte() << 16 | readByte() << 8 | readByte();
		return table;
	}

	/* 读取一个字节 */
	private int readByte() {
		return data[pos++] & 0xff;
	}

	/* 读取两个字节，低位在前 */
	private int readShort() {
		return readByte() | readByte() << 8;
	}
}
