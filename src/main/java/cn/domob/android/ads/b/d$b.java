package cn.domob.android.ads.b;

/**
 * How d plays while b decodes. SYNC_DECODER: frame 1 at once, playing from the second frame on.
 * WAIT_FINISH: nothing until all is decoded. COVER: frame 1 at once, playing once all is decoded.
 */
public enum d$b {
	SYNC_DECODER, WAIT_FINISH, COVER
}
