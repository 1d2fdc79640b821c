/*
 * Shows a sequence of picture pages whose paging state lives in static LevelLayout fields:
 * selectedSubIndex is the page to show and selectedIndex the page last shown, and refreshPage
 * copies the first into the second after drawing. Arrow buttons, flings and the two paging methods
 * change selectedSubIndex and then call refreshPage, which loads the page image, sets up the
 * arrows and plays that page's sound. The last page is the answer page: taps there are tested
 * against LevelLayout's rectangles, recorded in pendingKey or pendingSubKey, answered with a right
 * or wrong sound and shown as marks drawn over the page.
 */
package com.fenrivio.edusoft.game1224hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adview.AdViewLayout;

public class BaseActivity extends Activity implements GestureDetector.OnGestureListener {
	protected String tag = null;
	/**
	 * Static, so LevelLayout.setupLayout runs once per process even when the activity is created
	 * again.
	 */
	static boolean sInitialized = false;

	// Gesture detection
	GestureDetector gestureDetector;
	String softwareType;
	String softwareId;

	// 翻页
	private void refreshPage() {

		// 重新加载图片
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		// Loads the page by selectedSubIndex, the target, since selectedIndex still holds the page
		// being left until the end of this method.
		imageView.setImageBitmap(ResourceDecoder.loadBitmap(this,
				LevelLayout.drawableIds[LevelLayout.selectedSubIndex]));

		// 加载左右箭头
		ImageButton previousBtn = (ImageButton) findViewById(R.id.previous);
		previousBtn.setBackgroundDrawable(new BitmapDrawable(ResourceDecoder
				.loadBitmap(this, R.drawable.left)));
		// The first page gets no previous arrow and the last page no next arrow; a visible arrow
		// gets a new listener on each refresh.
		if (LevelLayout.selectedSubIndex == 0) {
			previousBtn.setVisibility(View.INVISIBLE);
		} else {
			previousBtn.setVisibility(View.VISIBLE);
			previousBtn.setLayoutParams(LevelLayout.primaryLayoutParams);
			previousBtn.setOnClickListener(new PreviousPageListener(this));
		}

		ImageButton nextBtn = (ImageButton) findViewById(R.id.next);
		nextBtn.setBackgroundDrawable(new BitmapDrawable(ResourceDecoder
				.loadBitmap(this, R.drawable.right)));
		if (LevelLayout.selectedSubIndex == LevelLayout.drawableIds.length - 1) {
			nextBtn.setVisibility(View.INVISIBLE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
			nextBtn.setLayoutParams(LevelLayout.secondaryLayoutParams);
			nextBtn.setOnClickListener(new NextPageListener(this));
		}

		// From here both indices agree; goPrevious, goNext and onFling test selectedIndex, so this
		// sync must follow every move.
		LevelLayout.selectedIndex = LevelLayout.selectedSubIndex;

		// Every page but the last plays its own sound by index, and the answer page stops whatever
		// sound is still playing.
		if (LevelLayout.selectedIndex < LevelLayout.drawableIds.length - 1) {
			// 播放声音
			SoundPlayer.getInstance().playSound(this,
					LevelLayout.rawIds[LevelLayout.selectedIndex]);
		} else {
			SoundPlayer.getInstance().stopPlayback();
		}
	}

	// 画答题过程中对错的标记
	private void drawAnswerMark() {
		// Starts each time from a fresh copy of the page, so a changed answer replaces its old
		// mark instead of adding a second one, and both answer rows are redrawn together.
		Bitmap bitmap0 = ResourceDecoder.loadBitmap(this,
				LevelLayout.drawableIds[LevelLayout.selectedIndex]);
		Bitmap emptyBitmap = Bitmap.createBitmap(bitmap0.getWidth(),
				bitmap0.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(emptyBitmap);
		canvas.drawColor(Color.TRANSPARENT);
		// The shared paint is created once with 50 px text; its colour is set before each mark, so
		// the last colour used stays on it.
		if (LevelLayout.paint == null) {
			LevelLayout.paint = new Paint();
			LevelLayout.paint.setTextSize(50);
			LevelLayout.paint.setAntiAlias(true);
		}
		canvas.drawBitmap(bitmap0, 0, 0, LevelLayout.paint);

		if (LevelLayout.pendingKey != null) {
			String mark;
			if (LevelLayout.correctKey.equals(LevelLayout.pendingKey)) {
				LevelLayout.paint.setColor(Color.GREEN);
				mark = LevelLayout.checkMark;
			} else {
				LevelLayout.paint.setColor(Color.RED);
				mark = LevelLayout.crossMark;
			}

			// Choice A is marked at hotspotC and any other choice at hotspotD; the chosen letter
			// itself goes at hotspotA.
			if ("A".equals(LevelLayout.pendingKey)) {
				canvas.drawText(mark, LevelLayout.hotspotC[0],
						LevelLayout.hotspotC[1], LevelLayout.paint);
			} else {
				canvas.drawText(mark, LevelLayout.hotspotD[0],
						LevelLayout.hotspotD[1], LevelLayout.paint);
			}
			canvas.drawText(LevelLayout.pendingKey, LevelLayout.hotspotA[0],
					LevelLayout.hotspotA[1], LevelLayout.paint);
		}

		if (LevelLayout.pendingSubKey != null) {
			String mark;
			if (LevelLayout.correctSubKey.equals(LevelLayout.pendingSubKey)) {
				LevelLayout.paint.setColor(Color.GREEN);
				mark = LevelLayout.checkMark;
			} else {
				LevelLayout.paint.setColor(Color.RED);
				mark = LevelLayout.crossMark;
			}
			// The second row uses hotspotE, hotspotF and hotspotB in the same way.
			if ("A".equals(LevelLayout.pendingSubKey)) {
				canvas.drawText(mark, LevelLayout.hotspotE[0],
						LevelLayout.hotspotE[1], LevelLayout.paint);
			} else {
				canvas.drawText(mark, LevelLayout.hotspotF[0],
						LevelLayout.hotspotF[1], LevelLayout.paint);
			}
			canvas.drawText(LevelLayout.pendingSubKey,
					LevelLayout.hotspotB[0], LevelLayout.hotspotB[1],
					LevelLayout.paint);
		}

		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageBitmap(emptyBitmap);
	}

	// 供软件自己调用,向前翻页
	public final boolean goPrevious() {
		// The guard reads selectedIndex but the move is made on selectedSubIndex; refreshPage then
		// copies it across.
		if (LevelLayout.selectedIndex > 0) {
			// 如果当前已经不是第一页,则游标减一
			LevelLayout.selectedSubIndex--;
		} else {
			// 当前页是第一页，不管它
			return false;
		}

		// Leaving the answer page clears both recorded answers, so a later tap there draws only
		// the new answer's mark.
		if (LevelLayout.selectedIndex == LevelLayout.drawableIds.length - 1) {
			// 从答题页向前翻页时，将记录的答题结果清空
			LevelLayout.pendingKey = null;
			LevelLayout.pendingSubKey = null;
		}
		refreshPage();
		return true;
	}

	/**
	 * 供软件自己调用，向后翻页
	 */
	public final boolean goNext() {
		// Returns false on the last page without refreshing; otherwise moves forward one page.
		if (LevelLayout.selectedIndex < LevelLayout.drawableIds.length - 1) {
			LevelLayout.selectedSubIndex++;
		} else {
			// 当前页是最后一页，不管它
			return false;
		}
		refreshPage();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		softwareType = getResources().getString(R.string.software_type);
		softwareId = getResources().getString(R.string.swId);

		setContentView(R.layout.play);

		// A target index equal to or past the last shown page uses the push-left animation, a
		// lower one push-right.
		if (LevelLayout.selectedSubIndex >= LevelLayout.selectedIndex) {
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

		// The activity itself is the gesture listener; onTouchEvent feeds every event to this
		// detector.
		gestureDetector = new GestureDetector(this);

		WindowManager manager = this.getWindowManager();
		if (!sInitialized) {
			getResources();
			LevelLayout.setupLayout(manager, softwareId);
			sInitialized = true;
		}
		// The page fills the fitted area that setupLayout computed, where the answer rects lie.
		findViewById(R.id.imageView).setLayoutParams(new AbsoluteLayout.LayoutParams(
				LevelLayout.scaledWidth, LevelLayout.scaledHeight, LevelLayout.offsetX, LevelLayout.offsetY));
		refreshPage();

		// 设置广告
		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		AdViewLayout adLayout = new AdViewLayout(this,
				"YOUR_ADVIEW_SDK_KEY");
		layout.addView(adLayout);
		layout.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.finish();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// More than 120 px of horizontal travel counts as a page swipe: a finger moving left, say
		// from x 400 to 250 for a difference of 150, goes forward, and one moving right goes back.
		// Vertical travel and velocity are not used.
		if (e1.getX() - e2.getX() > 120) {
			if (LevelLayout.selectedIndex < LevelLayout.drawableIds.length - 1) {
				goNext();
				return true;
			}
		} else if (e1.getX() - e2.getX() < -120) {
			if (LevelLayout.selectedIndex > 0) {
				goPrevious();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both keys open a confirm dialog whose two buttons ExitDialogListener handles.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("提示");
			alertDialog.setMessage("确定要退出吗？");
			DialogInterface.OnClickListener listener = new ExitDialogListener(
					this, alertDialog);
			alertDialog.setButton("确定", listener);
			alertDialog.setButton2("取消", listener);
			alertDialog.show();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps are only checked on the answer page, the last one, and only on ACTION_UP so each
		// press and release counts once.
		if (LevelLayout.selectedIndex == LevelLayout.drawableIds.length - 1) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点击事件，在答题页面才处理它
				Log.i("onTouch", event.getX() + "  ,  " + event.getY());
				// Each rect array is read as left, top, right, bottom with strict bounds: with a
				// topRect of 100, 200, 300, 400 a tap at 150, 250 chooses A, but a tap at exactly
				// x 100 does nothing. The top two rects set pendingKey and the bottom two
				// pendingSubKey.
				if (event.getX() > LevelLayout.topRect[0]
						&& event.getX() < LevelLayout.topRect[2]
						&& event.getY() > LevelLayout.topRect[1]
						&& event.getY() < LevelLayout.topRect[3]) {
					// 记录点击了哪一个
					LevelLayout.pendingKey = "A";
					// 播放声音
					if (LevelLayout.correctKey
							.equals(LevelLayout.pendingKey)) {
						SoundPlayer.getInstance().playSound(this,
								R.raw.correct);
					} else {
						SoundPlayer.getInstance()
								.playSound(this, R.raw.wrong);
					}
					// 显示对错的标记
					drawAnswerMark();
				}

				if (event.getX() > LevelLayout.topRightRect[0]
						&& event.getX() < LevelLayout.topRightRect[2]
						&& event.getY() > LevelLayout.topRightRect[1]
						&& event.getY() < LevelLayout.topRightRect[3]) {
					LevelLayout.pendingKey = "B";
					if (LevelLayout.correctKey
							.equals(LevelLayout.pendingKey)) {
						SoundPlayer.getInstance().playSound(this,
								R.raw.correct);
					} else {
						SoundPlayer.getInstance()
								.playSound(this, R.raw.wrong);
					}
					drawAnswerMark();
				}

				if (event.getX() > LevelLayout.bottomLeftRect[0]
						&& event.getX() < LevelLayout.bottomLeftRect[2]
						&& event.getY() > LevelLayout.bottomLeftRect[1]
						&& event.getY() < LevelLayout.bottomLeftRect[3]) {
					// 记录点击了哪一个
					LevelLayout.pendingSubKey = "A";
					// 播放声音
					if (LevelLayout.correctSubKey
							.equals(LevelLayout.pendingSubKey)) {
						SoundPlayer.getInstance().playSound(this,
								R.raw.correct);
					} else {
						SoundPlayer.getInstance()
								.playSound(this, R.raw.wrong);
					}
					// 显示对错的标记
					drawAnswerMark();
				}

				if (event.getX() > LevelLayout.bottomRightRect[0]
						&& event.getX() < LevelLayout.bottomRightRect[2]
						&& event.getY() > LevelLayout.bottomRightRect[1]
						&& event.getY() < LevelLayout.bottomRightRect[3]) {
					// 记录点击了哪一个
					LevelLayout.pendingSubKey = "B";
					// 播放声音
					if (LevelLayout.correctSubKey
							.equals(LevelLayout.pendingSubKey)) {
						SoundPlayer.getInstance().playSound(this,
								R.raw.correct);
					} else {
						SoundPlayer.getInstance()
								.playSound(this, R.raw.wrong);
					}
					// 显示对错的标记
					drawAnswerMark();
				}
			}
		}
		// Every event, on any page, also goes to the gesture detector so flings keep paging.
		return gestureDetector.onTouchEvent(event);
	}

}
