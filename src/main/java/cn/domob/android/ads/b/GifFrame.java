/*
 * Holds one decoded GIF frame: a logical-screen-sized bitmap and its display time in milliseconds.
 */
package cn.domob.android.ads.b;

import android.graphics.Bitmap;

/* 解码后的一帧 */
final class GifFrame {

	/* 帧图像，与逻辑屏幕一样大 */
	final Bitmap image;
	/* 显示时间，毫秒 */
	final int delay;

	GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
