/*
 * Runs the paging game with all of BaseActivity's behaviour, adding only its own tag.
 */
package com.fenrivio.edusoft.game1224hd;

import android.os.Bundle;
import android.view.GestureDetector;

public class PlayActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the tag is in place while the base setup runs.
		tag = "PlayActivity";
		super.onCreate(savedInstanceState);
	}

}
