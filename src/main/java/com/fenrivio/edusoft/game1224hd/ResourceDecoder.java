/*
 * Turns stored raw resources back into usable bytes. Each read takes the whole resource into
 * memory and restores it with unscramble, in place. loadBitmap decodes the result straight into a
 * Bitmap for page display, while getResourcePath writes it to an app-private file so MediaPlayer
 * can open it by path. Errors are printed and turn into a null result.
 */
package com.fenrivio.edusoft.game1224hd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class ResourceDecoder {

	/**
	 * Maps a resource id to the path of its restored file; a failed attempt stores nothing, so the
	 * next call tries again.
	 */
	private static Map<Integer, String> pathCache = new HashMap<Integer,String>();

	/**
	 * 载入Bitmap，主要用于页面的显示
	 */
	public static Bitmap loadBitmap(Activity activity, int resId) {
		// A read failure gives null, and BitmapFactory also returns null for bytes it cannot
		// decode.
		byte[] bytes = readDecodedBytes(activity, resId);
		if (bytes != null) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	/**
	 * The file is named after the resource entry and written once per process; later calls return
	 * the cached path, and any failure returns null.
	 */
	public static String getResourcePath(Activity activity, int originalResId) {
		String path = pathCache.get(originalResId);
		if (path == null) {
			// 获取实体文件
			try {
				byte[] raw = readStream(activity.getResources()
						.openRawResource(originalResId));

				// 反混淆
				unscramble(raw);

				// 输出为临时文件
				String filename = activity.getResources().getResourceEntryName(
						originalResId);
				OutputStream output = activity.openFileOutput(filename,
						Context.MODE_PRIVATE);
				try {
					output.write(raw);
					output.flush();
				} finally {
					output.close();
				}

				// 记录路径
				File sound = activity.getFileStreamPath(filename);
				path = sound.getAbsolutePath();
				pathCache.put(originalResId, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return path;
	}

	private static byte[] readDecodedBytes(Activity activity, int resourceId) {
		byte[] binary = null;
		// 获取实体文件
		try {
			binary = readStream(activity.getResources().openRawResource(
					resourceId));

			// 反混淆
			unscramble(binary);
		} catch (Exception e) {
			e.printStackTrace();
			binary = null;
		}
		return binary;
	}

	/* 反混淆 */
	private static void unscramble(byte[] source) {
		if (source == null) {
			return;
		}
		int resLen = source.length;
		// Works in 8-byte blocks, where byte j of a block moves to position permutation[j] of the
		// same block. Bytes that don't fill a last block stay put: a 20-byte array has 2 blocks,
		// so bytes 16 to 19 are only XORed.
		int offset = 8;
		int count = resLen / offset;
		byte[] tmp = new byte[offset];

		int i = 0;
		for (i = 0; i < count; i++) {
			int baseAddress = i * offset;
			// The block is copied out first, since writing in place would overwrite bytes not yet
			// moved.
			System.arraycopy(source, baseAddress, tmp, 0, offset);
			for (int j = 0; j < offset; j++) {
				source[baseAddress + permutation[j]] = tmp[j];
			}
		}
		// 逐字节异或解密
		for (i = 0; i < resLen; i++) {
			// Every byte, the tail included, is then XORed with the constant's low byte.
			source[i] ^= 0xffffffd7;
		}
	}

	public static final int[] permutation = { 1, 3, 5, 7, 0, 2, 4, 6 };

	private static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int data = -1;
		// Reads one byte at a time until end of stream, then closes the input.
		while ((data = inStream.read()) != -1) {
			outStream.write(data);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
