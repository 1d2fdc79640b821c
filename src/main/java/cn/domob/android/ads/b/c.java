package cn.domob.android.ads.b;

import android.graphics.Bitmap;

/* 解码后的一帧 */
final class c {

	/* 帧图像，与逻辑屏幕一样大 */
	final Bitmap a;
	/* 显示时间，毫秒 */
	final int b;

	c(Bitmap image, int delay) {
		a = image;
		b = delay;
	}
}
