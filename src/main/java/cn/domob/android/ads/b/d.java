package cn.domob.android.ads.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

/**
 * Shows one decoded frame at a time, drawn at the top-left inside the padding. Repaints go through
 * postInvalidate, which works from any thread.
 */
public final class d extends View implements GifDecodeListener {

	/* 图像序列解码线程 */
	GifDecoder decoder = null;
	/* 解码后当前的图像 */
	Bitmap currentImage = null;
	/* 当前动画正在播放 */
	boolean playing = true;
	/* 当前窗口是否处于暂停状态 */
	boolean paused = false;
	/* 图像绘制的方式，-1 表示按原始大小绘制 */
	private int drawMode = -1;
	/* 图像缩放的大小 */
	private Rect scaleRect = null;
	/* 刷新的View */
	View refreshView = this;
	/* 播放图像帧的线程 */
	private PlayThread playThread = null;
	/* 解码方式 */
	private b decodeMode = b.SYNC_DECODER;
	/* 数据结束后播放已解码帧的线程 */
	private PlayThread waitFinishThread = null;

	public d(Context context) {
		super(context);
	}

	/* 停止播放 */
	public final void a() {
		// Clearing playing also makes any running PlayThread return at its next loop check.
		if (decoder != null) {
			decoder.free();
			playing = false;
			decoder = null;
		}
	}

	/* 设置解码方式，只有在未解码之前有效 */
	public final void a(b mode) {
		// Ignored once a decoder exists, so the mode must be set before a(byte[]).
		if (decoder == null) {
			decodeMode = mode;
		}
	}

	@Override
	public final void a(boolean ready, int state) {
		if (!ready || decoder == null)
			return;
		switch (decodeMode) {
		case SYNC_DECODER:
			if (state == 1) {// 当前有数据并且解码完成
				currentImage = decoder.getImage();
				refreshView.postInvalidate();
			} else if (state == -1) {// 当前无法再获取到数据
				refreshView.postInvalidate();
			} else {// 当前没有数据
				// A new thread starts only when none is running, as after a() and new data.
				if (playThread == null || !playThread.isAlive()) {
					playThread = new PlayThread(this);
					playThread.start();
				}
			}
			break;
		case WAIT_FINISH:
			if (state == -1) {// 当前无法再获取到数据
				if (decoder.getFrameCount() > 1) {// 已有一帧以上的数据，则启动播放线程
					waitFinishThread = new PlayThread(this);
					waitFinishThread.start();
				} else {
					refreshView.postInvalidate();
				}
			}
			break;

		case COVER:
			if (state == 1) {// 当前有数据并且解码完成
				currentImage = decoder.getImage();
				refreshView.postInvalidate();
			} else if (state == -1) {// 当前无法再获取到数据
				if (decoder.getFrameCount() > 1) {
					if (playThread == null || !playThread.isAlive()) {
						playThread = new PlayThread(this);
						playThread.start();
					}
				} else {
					refreshView.postInvalidate();
				}
			}
			break;

		default:
			break;
		}
	}

	public final void a(byte[] data) {
		// Plays again after a() stopped it.
		if (decoder != null) {
			decoder.free();
			decoder = null;
		}
		playing = true;
		decoder = new GifDecoder(data, this);
		decoder.start();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder != null) {
			if (currentImage == null)
				currentImage = decoder.getImage();

			if (currentImage != null) {
				// Restoring to the saved count undoes the padding translate before later drawing.
				final int sc = canvas.getSaveCount();
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				// drawMode is never changed from -1 in this class, so only the first branch runs.
				if (drawMode == -1)
					canvas.drawBitmap(currentImage, 0, 0, null);
				else
					canvas.drawBitmap(currentImage, null, (Rect) null, null);
				canvas.restoreToCount(sc);
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();

		int w;
		int h;

		// Example: a width of 100 with 10 px padding on each side gives w = 120. It is raised to
		// the suggested minimum, then fitted to the spec.
		if (decoder == null) {
			w = 1;
			h = 1;
		} else {
			w = decoder.width;
			h = decoder.height;
		}
		h += paddingTop + paddingBottom;
		w += paddingLeft + paddingRight;
		w = Math.max(w, getSuggestedMinimumWidth());
		h = Math.max(h, getSuggestedMinimumHeight());

		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		// While unfocused, paused makes PlayThreads wait in 50 ms steps instead of advancing.
		if (!hasWindowFocus) {
			paused = true;
		} else {
			paused = false;
		}
	}

	/**
	 * How d plays while its decoder works. SYNC_DECODER: frame 1 shows once decoded, and playing
	 * starts as soon as frame 2 is, over the frames decoded so far. WAIT_FINISH: nothing shows
	 * until all is decoded. COVER: frame 1 shows once decoded, and playing starts when all is
	 * decoded.
	 */
	public enum b {
		SYNC_DECODER, WAIT_FINISH, COVER
	}

	/**
	 * Advances frames until playing is false, no frame comes back or refreshView is null. Each
	 * frame's delay is its sleep in ms.
	 */
	static final class PlayThread extends Thread {

		private d owner;

		PlayThread(d owner) {
			this.owner = owner;
		}

		@Override
		public final void run() {
			GifFrame frame = null;
			if (owner.decoder != null) {
				while (true) {
					if (!owner.playing)
						return;
					if (owner.paused) {
						SystemClock.sleep(50);
						continue;
					}
					// d.a() may clear owner.decoder at any time, so it is read once.
					GifDecoder decoder = owner.decoder;
					frame = decoder == null ? null : decoder.next();
					if (frame != null) {
						owner.currentImage = frame.image;
						if (owner.refreshView != null) {
							owner.refreshView.postInvalidate();
							SystemClock.sleep(frame.delay);
						} else {
							break;
						}
					} else {
						break;
					}
				}
			}
		}
	}
}
