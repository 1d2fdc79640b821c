package cn.domob.android.ads.b;

import android.os.SystemClock;

/**
 * Advances frames until c is false, no frame comes back or g is null. Each frame's b is its sleep
 * in ms.
 */
final class d$a extends Thread {

	private d a;

	d$a(d owner) {
		a = owner;
	}

	@Override
	public final void run() {
		c tmpframe = null;
		if (a.a != null) {
			while (true) {
				if (a.c == false)
					return;
				if (a.d_2) {
					SystemClock.sleep(50);
					continue;
				}
				// d.a() may clear a.a at any time, so it is read once.
				b decoder = a.a;
				tmpframe = decoder == null ? null : decoder.d();
				if (tmpframe != null) {
					a.b_3 = tmpframe.a;
					if (a.g != null) {
						a.g.postInvalidate();
						SystemClock.sleep(tmpframe.b);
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
