package cn.domob.android.ads.b;

/**
 * How d plays while b decodes. SYNC_DECODER: frame 1 shows once decoded, and playing starts as
 * soon as frame 2 is, over the frames decoded so far. WAIT_FINISH: nothing shows until all is
 * decoded. COVER: frame 1 shows once decoded, and playing starts when all is decoded.
 */
public enum d$b {
	SYNC_DECODER, WAIT_FINISH, COVER
}
