/*
 * Keeps at most one MediaPlayer, shared through a single instance, for page sounds and answer
 * sounds. playSound releases the current player, opens the restored file that
 * ResourceDecoder.getResourcePath provides and returns its length.
 */
package com.fenrivio.edusoft.game1224hd;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;

public final class SoundPlayer {
	private static final SoundPlayer instance = new SoundPlayer();

	private SoundPlayer() {
	}

	public static SoundPlayer getInstance() {
		return instance;
	}

	private MediaPlayer player = null,backupPlayer=null;

	/**
	 * 播放某个声音文件，返回其时长
	 */
	public final int playSound(Activity activity, int resId) {
		// Stopping first means a new sound always cuts off the one playing.
		this.stopPlayback();
		try {
			String path = ResourceDecoder.getResourcePath(activity, resId);
			// MediaPlayer.create returns null when it can't prepare the file, and the path itself
			// may be null; either way the exception lands in the catch and 0 is returned.
			player = MediaPlayer.create(activity, Uri.parse(path));
			player.setLooping(false);
			player.start();
			return player.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	
	/**
	 * 停止当前播放的声音
	 */
	public final void stopPlayback() {
		// Does nothing when no player exists; release frees the native player, and clearing the
		// field lets playSound start fresh.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
