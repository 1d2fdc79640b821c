package com.fenrivio.edusoft.game1224hd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens PlayActivity in Robolectric, the Android host, and saves what the screen shows
 * as target/play.png. -Dscreen=w800dp-h480dp picks another screen; -Dpages=N turns N pages first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLauncher {

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen");
		if (screen != null && !screen.isEmpty()) {
			RuntimeEnvironment.setQualifiers(screen);
		}
		// The host's part: Robolectric's MediaPlayer needs to be told each clip's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Activity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
		for (int i = Integer.getInteger("pages", 0); i > 0; i--) {
			activity.findViewById(R.id.next).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/play.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PlayActivity on page " + LevelLayout.selectedIndex + ", screen "
				+ root.getWidth() + "x" + root.getHeight() + ": " + png);
	}
}
