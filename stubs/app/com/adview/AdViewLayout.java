/*
 * Stand-in for the outside AdView SDK's ad layout, which no package registry serves. It is a plain,
 * empty view with the constructor BaseActivity calls; it shows no ads and talks to no server.
 */
package com.adview;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {

	public AdViewLayout(Activity context, String sdkKey) {
		super(context);
	}
}
