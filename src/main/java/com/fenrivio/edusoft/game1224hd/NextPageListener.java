/*
 * Click handler for the next arrow; it moves forward one page through BaseActivity.goNext, which
 * does nothing on the last page.
 */
package com.fenrivio.edusoft.game1224hd;

import android.view.View;

final class NextPageListener implements View.OnClickListener {
	final BaseActivity activity;

	NextPageListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goNext();
	}
}
