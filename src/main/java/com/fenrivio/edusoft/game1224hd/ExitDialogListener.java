/*
 * Handles the two buttons of the exit dialog that BaseActivity.onKeyDown builds.
 */
package com.fenrivio.edusoft.game1224hd;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final AlertDialog dialog;

	ExitDialogListener(BaseActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// BUTTON1 is the confirm button; resetting both indices to 0 makes the next start begin on
		// the first page.
		case DialogInterface.BUTTON1:
			// 确定事件,退出
			SoundPlayer.getInstance().stopPlayback();
			LevelLayout.selectedIndex = 0;
			LevelLayout.selectedSubIndex = 0;
			activity.finish();
			break;
		case DialogInterface.BUTTON2:
			// 取消，关闭对话框
			this.dialog.cancel();
			break;
		default:
			break;
		}
	}
}
