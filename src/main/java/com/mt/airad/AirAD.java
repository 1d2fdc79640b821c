package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad view an app puts in an activity's layout. The app calls AirAD.init once first; each
 * AirAD created then becomes a current ad and starts the ad cycle. The view stays hidden until
 * the ad server sends an ad reply, and hides again when it refuses the online check or has no ad.
 */
public class AirAD extends FrameLayout {

	BannerView banner;
	Activity activity;
	Handler listenerHandler;

	// Sets the app id and the ad server's address, such as "http://host:port".
	public static void init(String appId, String serverUrl) {
		AppConfig.appId = appId;
		AppConfig.serverUrl = serverUrl;
		AppConfig.initialized = true;
	}

	public AirAD(Context context) {
		this(context, null);
	}

	public AirAD(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		this.banner = new BannerView(context);
		addView(this.banner);
		setVisibility(GONE);
		// The statuses AdController sends: 1 online check refused, 2 ad reply received, 3 no ad.
		this.listenerHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				setVisibility(message.what == 2 ? VISIBLE : GONE);
			}
		};
		AppConfig.getInstance().addAd(this);
		AdController.getInstance(context);
	}
}
