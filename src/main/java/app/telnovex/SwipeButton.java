/*
 * A floating bar, added as a window over other apps, that launches a stored shortcut for each
 * swipe direction. Its touch listener reduces a drag to an index from 0 to 8. onSwipe maps that
 * index through findAppForDirection to a preference key and a ShortcutItem. An unset key or a
 * failed launch shows a toast, and a second swipe the same way within 3 seconds opens
 * InsertAppActivity for that key. loadSettings copies preferences into the fields and ends with
 * refresh, which re-adds the window. When rightHanded is set, gravity and size first follow the
 * display rotation.
 */
package app.telnovex;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import kjh.apisource.AndroidHelper;

public class SwipeButton {

	/**
	 * These are static, so setSize on any instance changes the size used by every later
	 * createLayoutParams and applyGravity call.
	 */
	private static int longSide = 200;
	private static int shortSide = 35;

	int longPressHideSeconds;

	private WindowManager windowManager;
	private Context context;
	View view;
	WindowManager.LayoutParams layoutParams;

	int rotation;

	/**
	 * The preference key of the latest direction looked up; it is passed to InsertAppActivity when
	 * a failing swipe is repeated.
	 */
	String lastKey;
	long lastTapTime;
	/**
	 * Together with lastTapTime, this tracks the previous failed swipe. -1 means none is pending,
	 * so no index 0–8 can match it.
	 */
	int lastDirection = -1;
	boolean rightHanded;
	boolean vibrateOnDown;
	boolean vibrateOnMove;
	boolean visible = false;
	boolean inform;

	public int startOffset = 50;
	/**
	 * -1 means no resource: the touch listener then skips that background change.
	 */
	int normalBackground = -1;
	int pressedBackground = -1;

	/**
	 * These defaults apply until loadSettings calls setThresholds. An upward drag past
	 * thresholdDown gives level 1 and past thresholdHigh level 2. A sideways drag beyond minOffset
	 * or maxOffset picks zone 0 or 2.
	 */
	int thresholdDown = 100;
	int thresholdHigh = 200;
	int minOffset = -100;
	int maxOffset = 100;


	/**
	 * hide removes this task from the handler; when it runs, it calls refresh.
	 */
	Runnable reshowTask = new SwipeButtonReshowTask(this);

	private View.OnTouchListener touchListener = new ButtonDragTouchListener(this);

	public SwipeButton(Context context, View view,
					   WindowManager.LayoutParams layoutParams, boolean rightHanded,
					   ViewCallback callback) {
		this.view = view;
		initView(context, layoutParams, rightHanded, callback);
	}

	/**
	 * Builds a non-focusable, translucent TYPE_PHONE window placed bottom-centre. The 1 × 1 size
	 * passed to the constructor is replaced at once by the current static longSide × shortSide.
	 */
	public static WindowManager.LayoutParams createLayoutParams(float alpha) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,  WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.width = longSide;
		params.height = shortSide;
		params.x = 0;
		params.y = 0;
		params.alpha = alpha;
		return params;
	}

	// change the geometry of the swipe button
	private void setSize(int longPixels, int shortPixels) {
		// Writing the static fields also changes the size that applyGravity applies on the next
		// refresh.
		longSide = longPixels;
		shortSide = shortPixels;
		layoutParams.width = longSide;
		layoutParams.height = shortSide;
	}

	private void initView(Context context, WindowManager.LayoutParams layoutParams, boolean rightHanded,
	                      ViewCallback callback) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.context = context;
		this.layoutParams = layoutParams;
		view.setOnTouchListener(touchListener);
		// The callback receives the view after the touch listener is attached and before the
		// long-click listener is set.
		callback.onViewSelected(view);
		view.setOnLongClickListener(new ButtonLongClickListener(this));
	}
	public static SwipeButton create(Context context) {
		Button button = new Button(context);
		return new SwipeButton(context, button, createLayoutParams(0.5f),
				false,
				new NoopSwipeCallback());
	}


	/**
	 * height drives the upward levels and width the sideways zones. With both at 100:
	 * thresholdDown 100, thresholdHigh 100 × 2 + 100 = 300, and zones split at -100 and 100.
	 */
	private void setThresholds(int width, int height) {
		this.thresholdDown = height;
		this.thresholdHigh = height * 2 + 100;
		this.minOffset = -width;
		this.maxOffset = width;
	}

	private void setLongPressHideSeconds(int longPressHideSeconds) {
		this.longPressHideSeconds = longPressHideSeconds;
	}

	/**
	 * Shows pressedColor at once and stores both values. The touch listener later applies
	 * normalBackground on press and pressedBackground on release or cancel, each only when it is
	 * not -1.
	 */
	private void setBackgrounds(int normalColor, int pressedColor) {
		int normalString = normalColor;
		view.setBackgroundResource(pressedColor);
		normalBackground = normalString;
		pressedBackground = pressedColor;
	}

	private void show() {
		// WindowManager.addView throws if the view is already attached, so refresh and
		// rotateAndShow remove it first.
		windowManager.addView(view, layoutParams);
		visible = true;
	}

	// places the button along the bottom edge of the current screen orientation
	private void applyGravity(int rotation) {
		// Rotations 0 and 180 keep the bar wide. Rotations 90 and 270 swap width and height, so
		// the long side runs along the vertical edge. Any other value leaves layoutParams as they
		// were.
		switch(rotation) {
			case Surface.ROTATION_0:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				layoutParams.width = longSide;
				layoutParams.height = shortSide;
				break;
			case Surface.ROTATION_90:
				layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				layoutParams.width = shortSide;
				layoutParams.height = longSide;
				break;
			case Surface.ROTATION_180:
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				layoutParams.width = longSide;
				layoutParams.height = shortSide;
				break;
			case Surface.ROTATION_270:
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				layoutParams.width = shortSide;
				layoutParams.height = longSide;
				break;
		}
	}

	private void onRotationChanged(Context context) {
		Display display = windowManager.getDefaultDisplay();
		int value = display.getRotation();
		this.rotation = value;
		applyGravity(value);

		// updateViewLayout needs the view to be attached, which is why onConfigChanged checks
		// visible before calling this.
		windowManager.updateViewLayout(this.view, this.layoutParams);
	}

	private void rotateAndShow() {
		Display display = windowManager.getDefaultDisplay();
		rotation = display.getRotation();

		applyGravity(rotation);
		// removeView ignores the exception thrown when the view is not attached, so this works
		// whether or not the bar was showing.
		removeView();
		show();
	}

	/**
	 * Without rightHanded, gravity and size are not recomputed; the window is only re-added with
	 * its current layoutParams.
	 */
	public void refresh() {
		if(rightHanded) {
			rotateAndShow();
		} else {
			removeView();
			show();
		}
	}

	void onSwipe(int i) {
		// 1 is a release in the middle zone without passing a threshold
		if(i == 1)
			return;

		// When nothing usable is stored, findAppForDirection has already shown the toast and
		// updated the repeat tracking before returning null.
		ShortcutItem shortcutItem = findAppForDirection(i);
		if(shortcutItem != null) {
			if(inform) {
				LauncherApp.showToast(shortcutItem.toString());
			}

			// A false result from launch means the launch failed; the same repeat rule as in
			// findAppForDirection then applies.
			boolean publicAvailable = shortcutItem.launch(context);

			if(!publicAvailable) {
				long nowTime = SystemClock.uptimeMillis();
				// Example: a failed swipe up (index 4) at 10000 ms and another at 11500 ms give a
				// gap of 1500. The picker opens for appUp and the tracking resets.
				if(i == lastDirection && AndroidHelper.isInLongRange(nowTime - lastTapTime, 0, 3000)) {
					InsertAppActivity.startWithGesture(this.context, this.lastKey, i);
					lastTapTime = 0;
					lastDirection = -1;
				} else {
					LauncherApp.toastResource(R.string.error_launch_swipe);
					this.lastTapTime = SystemClock.uptimeMillis();
					this.lastDirection = i;
				}
			}
		}
	}

	/**
	 * Each numeric preference is read as a string and given to LauncherApp.parseInt together with
	 * a fallback: swipeWidth 200, swipeHeight 35, swipeW and swipeH 100, swipeLong 0. refresh runs
	 * last, so the re-added window uses the new size and backgrounds.
	 */
	public void loadSettings(Context ctx) {
		setVibrateOnDown(LauncherApp.getBooleanPref("swipeVibrateDown", false));
		setVibrateOnMove(LauncherApp.getBooleanPref("swipeVibrateMove", true));
		setHighlight(LauncherApp.getBooleanPref("swipeDown", true));
		setRightHanded(ctx, LauncherApp.getBooleanPref("swipeLock", true));
		setSize(LauncherApp.parseInt(LauncherApp.getStringPref("swipeWidth", "200"),200), LauncherApp.parseInt(LauncherApp.getStringPref("swipeHeight", "35"), 35));
		setThresholds(LauncherApp.parseInt(LauncherApp.getStringPref("swipeW", "100"), 100), LauncherApp.parseInt(LauncherApp.getStringPref("swipeH", "100"), 100));
		setLongPressHideSeconds(LauncherApp.parseInt(LauncherApp.getStringPref("swipeLong", "0"), 0));
		inform = LauncherApp.getBooleanPref("swipeInform", true);
		refresh();
	}

	void setRightHanded(Context ctx, boolean newLockedState) {
		rightHanded = newLockedState;
	}

	/**
	 * With highlight off, normalBackground is -1, so a press leaves the background unchanged. Both
	 * modes use transparent for the released state.
	 */
	public void setHighlight(boolean value) {
		if (value) {
			setBackgrounds(R.color.holoblue, android.R.color.transparent);
		} else
			setBackgrounds(-1, android.R.color.transparent);
	}

	// a second tap in the same direction within 3 seconds opens the app picker for it
	ShortcutItem findAppForDirection(int i) {
		lastKey = null;
		// Index 1 has no case, so lastKey stays null; onSwipe returns before calling this with 1.
		switch(i)
		{
			case 0:
				lastKey = "appLeft";
				break;
			case 2:
				lastKey = "appRight";
				break;
			case 3:
				lastKey = "appUpLeft";
				break;
			case 4:
				lastKey = "appUp";
				break;
			case 5:
				lastKey = "appUpRight";
				break;
			case 6:
				lastKey = "appUpUpLeft";
				break;
			case 7:
				lastKey = "appUpUp";
				break;
			case 8:
				lastKey = "appUpUpRight";
				break;
		}
		// An absent key yields null here, which takes the not-selected branch below.
		String myString = LauncherApp.getStringPref(lastKey, null);
		ShortcutItem shortcut = ShortcutItem.parse(myString);
		// A stored value counts as set unless it parses to a special item whose actionId is 0.
		// Such items and missing values take the not-selected path.
		if((myString != null) && ((shortcut == null) || (!shortcut.isSpecial()) || (shortcut.actionId != 0))) {
			// A stored value that ShortcutItem.parse cannot read gets the launch-error toast
			// rather than the not-selected toast, and null is returned.
			if (shortcut == null) {
				long nowTime = SystemClock.uptimeMillis();
				if (i == this.lastDirection && AndroidHelper.isInLongRange(nowTime - this.lastTapTime, 0, 3000)) {
					InsertAppActivity.startWithGesture(context, lastKey, i);
					this.lastTapTime = 0;
					this.lastDirection = -1;
				} else {
					LauncherApp.toastResource(R.string.error_launch_swipe);
					lastTapTime = SystemClock.uptimeMillis();
					lastDirection = i;
				}
			}
		} else {
			long nowTime = SystemClock.uptimeMillis();
			if(i == lastDirection && AndroidHelper.isInLongRange(nowTime - this.lastTapTime, 0, 3000)) {
				InsertAppActivity.startWithGesture(context, lastKey, i);
				lastTapTime = 0;
				lastDirection = -1;
			} else {
				LauncherApp.toastResource(R.string.error_swipe_not_selected);
				lastTapTime = SystemClock.uptimeMillis();
				lastDirection = i;
			}

			// Clears a parsed special item with actionId 0, so onSwipe receives null and does
			// nothing more.
			shortcut = null;
		}

		return shortcut;
	}

	public void hide()
	{
		removeView();
		// Also cancels a pending reshowTask, so a hidden button is not brought back by it.
		LauncherApp.getHandler().removeCallbacks(reshowTask);
	}

	void setVibrateOnMove(boolean value) {
		vibrateOnMove = value;
	}

	public void removeView() {
		try {
			// Any exception, such as when the view is not attached, is dropped; visible is cleared
			// either way.
			windowManager.removeView(view);
		} catch(Exception e) {
		}
		visible = false;
	}

	public void onConfigChanged(Context ctx) {
		// Rotation is followed only while the bar is showing and rightHanded is set; otherwise the
		// next refresh applies the layout.
		if(this.visible && rightHanded) {
			onRotationChanged(ctx);
		}
	}

	void setVibrateOnDown(boolean value) {
		vibrateOnDown = value;
	}

}
