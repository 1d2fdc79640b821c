/*
 * Click handler for the previous arrow; it steps back one page through BaseActivity.goPrevious,
 * which does nothing on the first page.
 */
package com.fenrivio.edusoft.game1224hd;

import android.view.View;

// 按钮事件
final class PreviousPageListener implements View.OnClickListener {
	final BaseActivity activity;

	PreviousPageListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goPrevious();
	}
}
