package cn.domob.android.ads.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows one decoded frame at a time, drawn at the top-left inside the padding. Repaints go through
 * postInvalidate, which works from any thread.
 */
public final class d extends View implements a {

	/* 图像序列解码线程 */
	b a = null;
	/* 解码后当前的图像 */
	Bitmap b_3 = null;
	/* 当前动画正在播放 */
	boolean c = true;
	/* 当前窗口是否处于暂停状态 */
	boolean d_2 = false;
	/* 图像绘制的方式，-1 表示按原始大小绘制 */
	private int e = -1;
	/* 图像缩放的大小 */
	private Rect f = null;
	/* 刷新的View */
	View g = this;
	/* 播放图像帧的线程 */
	private d$a h = null;
	/* 解码方式 */
	private d$b i = d$b.SYNC_DECODER;
	/* 数据结束后播放已解码帧的线程 */
	private d$a j = null;

	public d(Context context) {
		super(context);
	}

	/* 停止播放 */
	public final void a() {
		// Clearing c also makes any running d$a thread return at its next loop check.
		if (a != null) {
			a.a();
			c = false;
			a = null;
		}
	}

	/* 设置解码方式，只有在未解码之前有效 */
	public final void a(d$b mode) {
		// Ignored once a decoder exists, so the mode must be set before a(byte[]).
		if (a == null) {
			i = mode;
		}
	}

	@Override
	public final void a(boolean ready, int state) {
		if (!ready || a == null)
			return;
		switch (i) {
		case SYNC_DECODER:
			if (state == 1) {// 当前有数据并且解码完成
				b_3 = a.c();
				g.postInvalidate();
			} else if (state == -1) {// 当前无法再获取到数据
				g.postInvalidate();
			} else {// 当前没有数据
				// A new thread starts only when none is running, as after a() and new data.
				if (h == null || !h.isAlive()) {
					h = new d$a(this);
					h.start();
				}
			}
			break;
		case WAIT_FINISH:
			if (state == -1) {// 当前无法再获取到数据
				if (a.b() > 1) {// 已有一帧以上的数据，则启动播放线程
					j = new d$a(this);
					j.start();
				} else {
					g.postInvalidate();
				}
			}
			break;

		case COVER:
			if (state == 1) {// 当前有数据并且解码完成
				b_3 = a.c();
				g.postInvalidate();
			} else if (state == -1) {// 当前无法再获取到数据
				if (a.b() > 1) {
					if (h == null || !h.isAlive()) {
						h = new d$a(this);
						h.start();
					}
				} else {
					g.postInvalidate();
				}
			}
			break;

		default:
			break;
		}
	}

	public final void a(byte[] data) {
		// Plays again after a() stopped it.
		if (a != null) {
			a.a();
			a = null;
		}
		c = true;
		a = new b(data, this);
		a.start();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (a != null) {
			if (b_3 == null)
				b_3 = a.c();

			if (b_3 != null) {
				// Restoring to the saved count undoes the padding translate before later drawing.
				final int sc = canvas.getSaveCount();
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				// e is never changed from -1 in this class, so only the first branch runs.
				if (e == -1)
					canvas.drawBitmap(b_3, 0, 0, null);
				else
					canvas.drawBitmap(b_3, (Rect) null, (Rect) null, null);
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

		// Example: a.a = 100 with 10 px padding on each side gives w = 120. It is raised to the
		// suggested minimum, then fitted to the spec.
		if (a == null) {
			w = 1;
			h = 1;
		} else {
			w = a.a;
			h = a.b;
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
		// While unfocused, d_2 makes d$a threads wait in 50 ms steps instead of advancing.
		if (hasWindowFocus == false) {
			d_2 = true;
		} else {
			d_2 = false;
		}
	}

}
