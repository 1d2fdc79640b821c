/*
 * Runs one ad cycle through a single shared controller. After the app id checks, an online check
 * is fetched on a timer thread and retried every retryDelay while a live ad remains. An accepted
 * reply starts a ten-minute refresh and the first banner step. Each banner step loads the fetched
 * result into one of two alternating web views on the main thread, shows a ready view, and
 * schedules the next step after requestInterval. Timer tasks do the network work and post to
 * main-thread handlers; bannerWebView, lastResult and pendingRequest are shared between them, and
 * notifyFinished stops all timers once.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

class AdController {

    /**
     * Runs online fetches and count reports one at a time on its single thread; it is null once
     * the cycle has finished.
     */
    protected Timer mainTimer;
    /**
     * Daemon timer for banner steps and their 2-second retries; scheduleNextRequest recreates it
     * when it is null.
     */
    protected Timer retryTimer = null;
    /**
     * The one pending banner step; each reschedule cancels and replaces it, so at most one waits.
     */
    private TimerTask retryTask = null;
    private Context context;
    private PreferenceStore prefs;
    protected AppConfig config;
    private AdRecordStore adRecordStore;
    private Timer periodicTimer;
    private Queue webViewPool;
    private WebView currentWebView;
    /**
     * View whose page last finished loading; the next banner step shows it if it has a tag, then
     * clears it.
     */
    private WebView bannerWebView = null;
    private LocationHelper locator;
    /**
     * Result taken by dispatchResult on a timer thread and read by loadWebView on the main thread.
     */
    private HashMap lastResult = null;
    /**
     * Set when a banner step found no loaded view, so the next page finish runs the step again.
     */
    private boolean pendingRequest = false;
    private AdRequestBuilder requestBuilder;
    /**
     * Turns true on the first notifyFinished, so later calls post nothing.
     */
    protected boolean finishing = false;
    protected Handler showBannerHandler;
    private Handler resultHandler;
    private Handler stopHandler;
    private Handler closeHandler;
    private static AdController instance = null;

    /**
     * Timers and handlers are built before init, because init may call notifyFinished, which posts
     * to stopHandler, and may schedule on mainTimer.
     */
    private AdController(Context context) {
        this.context = context;
        this.prefs = PreferenceStore.getInstance(context);
        this.config = AppConfig.getInstance();
        this.locator = new LocationHelper(context);
        this.mainTimer = new Timer();
        this.retryTimer = new Timer(true);
        this.resultHandler = new ResultHandler(this);
        this.showBannerHandler = new BannerShowHandler(this);
        this.stopHandler = new FinishHandler(this);
        this.closeHandler = new CloseHandler(this);
        init();
    }

    /**
     * The first call creates the controller with that call's context; later calls return it and
     * ignore their argument.
     */
    protected static AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController(context);
        }
        return instance;
    }

    private BannerView getBanner() {
        AirAD ad = this.config.getCurrentAd();
        return ad == null ? null : ad.banner;
    }

	/**
	 * Returns the controller without creating it; this is null before the first getInstance.
	 */
	protected static AdController getExistingInstance() {
		return instance;
	}

	// Keeps at most two WebViews and hands them out in turn
	private WebView obtainWebView() {
		if (this.webViewPool == null) {
			this.webViewPool = new LinkedList();
		}
		// Example: the first two calls build views A and B. The third polls A and offers it back,
		// leaving B then A, so calls go A, B, A, B and so on.
		if (this.webViewPool.size() < 2) {
			WebView view = new WebView(context);
			view.setBackgroundDrawable(new BitmapDrawable(
					AppConfig.backgroundBitmap));
			view.setVisibility(View.INVISIBLE);
			WebSettings settings = view.getSettings();
			settings.setSupportZoom(false);
			settings.setJavaScriptEnabled(true);
			view.setHorizontalScrollBarEnabled(false);
			// Each view gets its own client bound to it, so a finished page marks that exact view
			// as ready.
			view.setWebViewClient(new BannerWebViewClient(this, view));
			this.webViewPool.offer(view);
			this.currentWebView = view;
		} else {
			this.currentWebView = (WebView) this.webViewPool.poll();
			this.webViewPool.offer(this.currentWebView);
		}
		return this.currentWebView;
	}

	/**
	 * Ends the cycle at once unless the config is initialized and the app id passes the check.
	 * Otherwise it sets up logging, the record store and the request builder before the first
	 * online fetch.
	 */
	private void init() {
		if (!AppConfig.initialized) {
            notifyFinished();
		} else if (AppConfig.appId == null) {
			Logger.logError("没有设置APPID！");
            notifyFinished();
		} else if (AppConfig.appId.length() > 1 && AppConfig.appId.charAt(1) == '-'
				&& AppConfig.appId.charAt(0) != '1') {
			Logger.logError("APPID不合法！");
            notifyFinished();
		} else {
			Logger.init();
			this.adRecordStore = AdRecordStore.getInstance(this.context);
            this.requestBuilder = new AdRequestBuilder(this.context);
			scheduleFetch(false);
		}
	}

	/**
	 * Runs the online fetch at once on mainTimer; after the cycle has finished, mainTimer is null
	 * and nothing is scheduled.
	 */
	private void scheduleFetch(boolean keepAlive) {
		if (this.mainTimer != null) {
			this.mainTimer.schedule(new FetchTask(this, keepAlive), 0);
		}
	}

	/**
	 * Repeats the online request until a non-empty reply arrives, then hands it to
	 * processOnlineResult. Between tries it flushes the log, sleeps retryDelay and drops ads whose
	 * activity is finishing. When no ad is left, or config is null, the cycle ends; keepAlive is
	 * passed to the request as its flag.
	 */
	private void fetchOnline(boolean keepAlive) {
		HashMap result;
		do {
			result = this.requestBuilder.parseOnlineResponse(keepAlive);
			if (!result.isEmpty()) {
				processOnlineResult(result);
				return;
			}
			try {
				Logger.flush();
				// An interrupt only cuts the sleep short; the loop goes on.
				Thread.sleep(this.config.retryDelay);
			} catch (InterruptedException e) {
			}
			if (this.config == null) {
                notifyFinished();
				return;
			}
            // Pops ads whose activity is closing, so the loop retries only for an ad still on
            // screen.
            while ((this.config.getCurrentAd() != null) && this.config.getCurrentAd().activity.isFinishing())
            	this.config.removeCurrentAd();
		} while (this.config.getCurrentAd() != null);
        notifyFinished();
	}

	/**
	 * True only when the ad reply carried CF "1"; resultMap then reads the pending result again.
	 */
	private boolean tryFetchAds() {
        HashMap result = this.requestBuilder.parseAdResponse();
		if (processAdResult(result)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports to the current ad's listener: 3 for an empty reply or an empty ID list, 2 for any
	 * non-empty reply. CF "1" stores the IDL list and returns true. Any other code goes to
	 * handleCode, where "2" closes the current ad and other codes end the cycle.
	 */
	protected boolean processAdResult(HashMap result) {
		boolean hasResults;
		if (result.isEmpty()) {
			Logger.logEmptyResult();
			sendMessageToListener(3);
			hasResults = false;
		} else {
			sendMessageToListener(2);
			if (result.get("MSG") != null) {
				Logger.logMessage((String)result.get("MSG"));
			}
			if (((String)result.get("CF")).equals("1")) {
				this.config.setAdList((List)result.get("IDL"));				
				if (((List)result.get("IDL")).isEmpty()) {
					sendMessageToListener(3);
				}
				hasResults = true;
			} else {
				handleResult(result);
				hasResults = false;
			}
		}
		return hasResults;
	}

	/**
	 * CF "1" marks ads active, starts the refresh, saves FV, RL and HN, keeps NU for the next
	 * online request's system-info choice, and runs the first banner step at once. Any other code
	 * sends status 1 and ends the cycle.
	 */
	protected void processOnlineResult(HashMap result) {
		if (result.get("MSG") != null) {
			Logger.logMessage((String) result.get("MSG"));
		}
		if (((String) result.get("CF")).equals("1")) {
			AppConfig.adActive = true;
			// 600000 ms is ten minutes between refreshes.
			startPeriodicRefresh(600000);
			this.adRecordStore.save((String) result.get("FV"), (String) result.get("RL"), (String) result.get("HN"));
			this.prefs.put("NU", result.get("NU"));
			scheduleNextRequest(0);
		} else {
			sendMessageToListener(1);
            notifyFinished();
		}
	}

	/**
	 * Cancelling the old task before scheduling keeps a single banner step pending; a delay of 0
	 * runs it at once.
	 */
	private void scheduleNextRequest(int delay) {
		if (this.retryTimer == null) {
			this.retryTimer = new Timer(true);
		}
		if (this.retryTask != null) {
			this.retryTask.cancel();
		}
        this.retryTask = new TimeoutTask(this);
		this.retryTimer.schedule(this.retryTask, delay);
	}

	/**
	 * Cancels the whole retry timer, which also drops any queued RetryTask, then schedules one
	 * banner step after delay on a new timer that is not a daemon. Does nothing once retryTimer is
	 * null.
	 */
	protected void rescheduleRequest(int delay) {
		if (this.retryTimer != null) {
			this.retryTimer.cancel();
			this.retryTimer = new Timer();
			scheduleNextRequest(delay);
		}
	}

	/**
	 * Stops all banner steps and goes back to the online check with keepAlive true; its accepted
	 * reply restarts the refresh and the banner steps.
	 */
	private void restartRequests() {
		if (this.retryTimer != null) {
			this.retryTimer.cancel();
			this.retryTimer = null;
		}
		AppConfig.adActive = false;
		scheduleFetch(true);
	}

	/**
	 * Runs the task at once and then every interval ms; each call replaces the field.
	 */
	private void startPeriodicRefresh(int interval) {
		this.periodicTimer = new Timer();
		this.periodicTimer.schedule(new PeriodicRefreshTask(this), 0, interval);
	}

	/**
	 * Stopping is posted to the main thread, where FinishHandler cancels the timers, so this can
	 * be called from any timer thread.
	 */
	protected void notifyFinished() {
		if (!this.finishing) {
			this.finishing = !this.finishing;
            this.stopHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * One banner step, run by TimeoutTask on retryTimer. Only a ready view that has a tag is
	 * posted for showing, and null posts change nothing. With no ready view, the step is marked
	 * pending and a result is dispatched, so the page-finish callback repeats the step. Both
	 * branches with a ready view queue a RetryTask to load the next result, and every path with a
	 * current ad schedules the next step after requestInterval.
	 */
	private void showNextBanner() {
		while ((this.config.getCurrentAd() != null) && this.config.getCurrentAd().activity.isFinishing()) {
			this.config.removeCurrentAd();
		}
		if (this. config.getCurrentAd() == null) {
            notifyFinished();
			return;
		}
		// Without window focus the ready view is dropped and nothing is loaded.
		if (!hasWindowFocus()) {
			this.bannerWebView = null;
			Message message = new Message();
			message.obj = this.bannerWebView;
			this.showBannerHandler.sendMessage(message);
		} else {
			if (this.bannerWebView == null) {
				Message message = new Message();
				message.obj = this.bannerWebView;
				this.showBannerHandler.sendMessage(message);
				setPendingRequest();
			} else {
				if ((this.bannerWebView != null) && (this.bannerWebView.getTag() != null)) {
					Message message = new Message();
					message.obj = this.bannerWebView;
					this.showBannerHandler.sendMessage(message);
					scheduleRetry();
					this.bannerWebView = null;
				} else {
					// A finished view without a tag is cleared before posting, so null is posted
					// and the view is not shown.
					this.bannerWebView = null;
					Message message = new Message();
					message.obj = this.bannerWebView;
					this.showBannerHandler.sendMessage(message);
					scheduleRetry();
				}
			}
		}
		scheduleNextRequest(this.config.requestInterval);
	}

	/**
	 * dispatchResult runs 2000 ms later on retryTimer and loads the next result into the next
	 * pooled view; this is skipped once retryTimer is null.
	 */
	private void scheduleRetry() {
		if (this.retryTimer != null) {
			this.retryTimer.schedule(new RetryTask(this), 2000);
		}
	}

	protected void bannerShowCount(String bannerId) {
		scheduleCount("bannerShow", bannerId);
	}

	protected void adShowCount(String adId) {
		scheduleCount("adShow", adId);
	}

	protected void adShowFinishedCount(String adId) {
		scheduleCount("adShowFinished", adId);
	}

	/**
	 * Count reports run on mainTimer. A reply CF of "2" closes the current ad, and any code other
	 * than "1" ends the cycle.
	 */
	private void scheduleCount(String type, String id) {
		if (this.mainTimer != null) {
			this.mainTimer.schedule(new CountTask(this,type, id), 0);
		}
	}

	/**
	 * The step is marked pending before dispatching, so the page finish of that load can call
	 * flushPending.
	 */
	private void setPendingRequest() {
		this.pendingRequest = true;
		dispatchResult();
	}

	/**
	 * Entry point for count replies from CountTask.
	 */
	protected void handleResponse(HashMap response) {
		if (response != null) {
			handleResult(response);
		}
	}

	private void handleResult(HashMap response) {
		if (response != null) {
			handleCode((String)response.get("CF"));
		}
	}

	/**
	 * A null code or "1" changes nothing; "2" closes the current ad on the main thread; any other
	 * code ends the cycle.
	 */
	private void handleCode(String code) {
		if ((code != null) && (!code.equals("1"))) {
			if (code.equals("2")) {
                this.closeHandler.sendEmptyMessage(0);
			} else {
                notifyFinished();
			}
		}
	}

	/**
	 * Takes the pending result from config. When there is none, it fetches ads and reads the
	 * result again only if the reply had CF "1"; otherwise it returns null.
	 */
	private HashMap resultMap() {
		HashMap result = config.getPendingResult();
		if (result == null && tryFetchAds()) {
			return config.getPendingResult();
		}
		return result;
	}

	/**
	 * The status reaches the listener as Message.what and is dropped when no ad is current. Codes
	 * used here: 1 online refused, 2 ad reply received, 3 no ads.
	 */
	private void sendMessageToListener(int statusCode) {
		Message message = new Message();
		message.what = statusCode;
		AirAD ad = this.config.getCurrentAd();
		if (ad != null) {
			ad.listenerHandler.sendMessage(message);
		}
	}

	/**
	 * Clears the flag before the step, so a second page finish does not run it twice.
	 */
	private void flushPending() {
		if (this.pendingRequest) {
			this.pendingRequest = false;
			showNextBanner();
		}
	}

	/**
	 * Runs only with window focus. lastResult is set here on the timer thread before the post, and
	 * loadWebView reads it on the main thread.
	 */
	private void dispatchResult() {
		if (hasWindowFocus()) {
			HashMap result = resultMap();
			if (result != null) {
				this.lastResult = result;
				Message message = new Message();
				message.obj = result;
                this.resultHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Loads the result into the view; with no current banner the cycle ends.
	 */
	private void loadWebView(WebView webView) {
		BannerView banner = getBanner();
		if (banner == null) {
            notifyFinished();
		} else {
			banner.load(webView, this.lastResult);
		}
	}

	/**
	 * False when no ad is current, so result dispatch and showing pause.
	 */
	private boolean hasWindowFocus() {
        AirAD ad = this.config.getCurrentAd();
		if (ad == null) {
			return false;
		}
		return ad.activity.hasWindowFocus();
	}

	// The timer tasks run the cycle's network steps on the timers' threads.

	static class FetchTask extends TimerTask {
		/**
		 * The online fetch loop may sleep, holding mainTimer's only thread, so count reports wait
		 * behind it.
		 */
		private final AdController controller;
		private final boolean keepAlive;

		FetchTask(AdController controller, boolean keepAlive) {
			this.controller = controller;
			this.keepAlive = keepAlive;
		}

		public void run() {
			controller.fetchOnline(keepAlive);
		}
	}

	// Fires when the next request is due: the next banner goes on screen.
	static class TimeoutTask extends TimerTask {
		private final AdController controller;

		TimeoutTask(AdController controller) {
			this.controller = controller;
		}

		public void run() {
			controller.showNextBanner();
		}
	}

	/**
	 * Loads the next result 2 s after a banner was shown or dropped.
	 */
	static class RetryTask extends TimerTask {
		private final AdController controller;

		RetryTask(AdController controller) {
			this.controller = controller;
		}

		public void run() {
			controller.dispatchResult();
		}
	}

	/**
	 * The timer runs it at once and then every interval. The first run only marks it due; the
	 * second ends this refresh and restarts the online check, whose accepted reply starts the next
	 * refresh, so no two run at a time.
	 */
	static class PeriodicRefreshTask extends TimerTask {
		private final AdController controller;
		/**
		 * Each new task starts false, so every refresh gets its own quiet first tick.
		 */
		private boolean due = false;

		PeriodicRefreshTask(AdController controller) {
			this.controller = controller;
		}

		public void run() {
			if (due) {
				// Cancelling the timer stops further ticks before the online check restarts.
				controller.periodicTimer.cancel();
				controller.restartRequests();
			}
			due = true;
		}
	}

	/**
	 * Sends one count report on mainTimer's thread and applies the code in the reply.
	 */
	static class CountTask extends TimerTask {
		private final AdController controller;
		private final String type;
		private final String id;

		CountTask(AdController controller, String type, String id) {
			this.controller = controller;
			this.type = type;
			this.id = id;
		}

		public void run() {
			controller.handleResponse(controller.requestBuilder.parseCountResponse(type, id));
		}
	}

	// The handlers run the cycle's view steps on the main thread.

	// A posted result is loaded into the next web view.
	static class ResultHandler extends Handler {
		private final AdController controller;

		ResultHandler(AdController controller) {
			// Binding to the main looper lets timer threads post here while views are touched only
			// on the main thread.
			super(Looper.getMainLooper());
			this.controller = controller;
		}

		public void handleMessage(Message message) {
			// Each result goes into the next of the two pooled views in turn.
			controller.loadWebView(controller.obtainWebView());
		}
	}

	// A posted web view goes on screen in the current ad view; a null one changes nothing.
	static class BannerShowHandler extends Handler {
		private final AdController controller;

		BannerShowHandler(AdController controller) {
			super(Looper.getMainLooper());
			this.controller = controller;
		}

		public void handleMessage(Message message) {
			BannerView banner = controller.getBanner();
			if (message.obj != null && banner != null) {
				banner.show((WebView) message.obj);
			}
		}
	}

	// Stops the cycle's timers. scheduleFetch, scheduleCount and scheduleRetry skip a null timer.
	static class FinishHandler extends Handler {
		private final AdController controller;

		FinishHandler(AdController controller) {
			super(Looper.getMainLooper());
			this.controller = controller;
		}

		public void handleMessage(Message message) {
			for (Timer timer : new Timer[] {controller.mainTimer, controller.retryTimer, controller.periodicTimer}) {
				if (timer != null) {
					timer.cancel();
				}
			}
			// periodicTimer is cancelled but its reference is kept.
			controller.mainTimer = null;
			controller.retryTimer = null;
		}
	}

	/**
	 * Hides the current ad, takes its banner off the screen and drops it, so the cycle goes on
	 * with the next ad or, with none left, finishes.
	 */
	static class CloseHandler extends Handler {
		private final AdController controller;

		CloseHandler(AdController controller) {
			super(Looper.getMainLooper());
			this.controller = controller;
		}

		public void handleMessage(Message message) {
			AirAD ad = controller.config.getCurrentAd();
			if (ad != null) {
				ad.setVisibility(View.GONE);
				ad.banner.show(null);
				controller.config.removeCurrentAd();
			}
		}
	}

	// A banner whose page finished loading becomes the ready banner and flushes a pending request.
	static class BannerWebViewClient extends WebViewClient {
		private final AdController controller;
		private final WebView view;

		BannerWebViewClient(AdController controller, WebView view) {
			this.controller = controller;
			this.view = view;
		}

		public void onPageFinished(WebView webView, String url) {
			// Stores the view this client was built for; the banner step reads this field on a
			// timer thread.
			controller.bannerWebView = this.view;
			controller.flushPending();
		}
	}
}
