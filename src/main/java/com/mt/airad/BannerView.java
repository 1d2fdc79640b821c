package com.mt.airad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Shows AirAD's banners: each one is a WebView tagged with its ad item, the map parseAdResponse
 * makes (HN the ad host, AA the ad's id, ID the banner's id, BT its type, BU its address on HN,
 * AU its action as JSON text).
 */
class BannerView extends FrameLayout {

	private WebView shown = null;
	private HashMap shownItem = null;

	BannerView(Context context) {
		super(context);
	}

	// The view joins this one, still hidden, so it loads where it will be shown.
	void load(WebView view, HashMap item) {
		if (view.getParent() != this) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view);
		}
		view.setTag(item);
		view.loadUrl((String) item.get("HN") + item.get("BU"));
	}

	/**
	 * Puts a loaded banner on screen in place of the one shown before, and counts both: the
	 * banner leaving with adShowFinished, the new one with bannerShow and adShow. null only takes
	 * the shown banner off the screen.
	 */
	void show(WebView view) {
		AdController controller = AdController.getExistingInstance();
		if (shown != null) {
			shown.setVisibility(View.INVISIBLE);
			controller.adShowFinishedCount((String) shownItem.get("AA"));
		}
		shown = view;
		shownItem = view == null ? null : (HashMap) view.getTag();
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			controller.bannerShowCount((String) shownItem.get("ID"));
			controller.adShowCount((String) shownItem.get("AA"));
		}
	}
}
