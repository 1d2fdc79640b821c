package cn.domob.android.ads.b;

/**
 * The decoder's callback. ready is false when the data can't be decoded; otherwise state is 1 once
 * the first frame is ready, 2 as each later frame is ready and -1 when the data is used up.
 */
interface GifDecodeListener {

	void a(boolean ready, int state);
}
