/*
 * Floating overlay window that wraps a view and WindowManager layout params, adds and removes the
 * view with show and hide, and can let the user drag it. setDragEnabled installs either
 * DragTouchListener or PressStateListener on the view, and both read this class's package fields
 * for backgrounds, bounds and drag deltas. Dragged positions pass through clampPosition, which
 * keeps the window within the computeBounds limits and snaps it back to its starting point when it
 * comes near. Sensor x and y readings map to orientation codes, and a change of code rotates the
 * stored position and size.
 */
package kjh.apisource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

@SuppressLint("InflateParams")
public class FloatingWindow implements SensorEventListener {
	// window overlay layout view
	View view;

	WindowManager windowManager;
	WindowManager.LayoutParams params;

	/**
	 * Position at construction; clampPosition snaps back to it.
	 */
	private int startX;
	private int startY;

	SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Orientation code 0, 1 or 2, as produced by computeOrientation.
	 */
	int orientation;
	int dragDx;
	int dragDy;
	boolean shown = false;

	@SuppressWarnings("unused")
	private boolean sensorEnabled;
	private int screenWidth;
	private int screenHeight;
	private int minY;

	/**
	 * -1 means the bounds have not been computed yet.
	 */
	int maxX = -1;
	private int maxY = -1;

	// distance from the original position within which the window snaps back
	public int snapDistance = 50;

	// movement beyond which a touch counts as a drag
	public int dragSlop = 50;

	/**
	 * -1 means no background change on press or release.
	 */
	int pressBackground = -1;
	int releaseBackground = -1;

	private OnTouchListener pressListener = new PressStateListener(this);
	private OnTouchListener dragListener = new DragTouchListener(this);
	public OnTouchListener userTouchListener;
	SensorEventListener sensorListener;

	public FloatingWindow(Context context, int layoutResourceId,
			LayoutParams params, boolean draggable,
			OnAttachListener attachListener) {
		view = View.inflate(context, layoutResourceId, null);
		initialize(context, params, draggable, attachListener);
	}

	public FloatingWindow(final Context context, View view,
			LayoutParams params, boolean draggable,
			OnAttachListener attachListener) {
		this.view = view;
		initialize(context, params, draggable, attachListener);
	}

	/**
	 * The dominant axis picks the code. When |x| > |y|, positive x gives 2 and anything else gives
	 * 0; a tie or a larger |y| gives 1. For example, x=-5, y=2 gives 0.
	 */
	int computeOrientation(float x, float y) {
		if (Math.abs(x) > Math.abs(y)) {
			return (x > 0 ? 2 : 0);
		} else {
			return 1;
		}
	}

	/**
	 * clickable gives a phone-type window that never takes focus. overlay gives a system overlay
	 * with no flags. alert gives a system alert that is told of outside touches and lets touches
	 * outside it pass to windows behind. LEFT|TOP gravity makes x and y offsets from the top-left
	 * corner.
	 */
	public static LayoutParams createLayoutParams(int x, int y, int width,
			int height, float alpha, WindowType type) {
		int windowType = 0;
		int flag = 0;

		if (type.equals(WindowType.clickable)) {
			windowType = WindowManager.LayoutParams.TYPE_PHONE;
			flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else if (type.equals(WindowType.overlay))
			windowType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		else if (type.equals(WindowType.alert)) {
			windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			flag = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}

		WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams(
				width, height, windowType, flag, PixelFormat.TRANSLUCENT);
		windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowLayoutParams.x = x;
		windowLayoutParams.y = y;
		windowLayoutParams.alpha = alpha;
		return windowLayoutParams;
	}

	/**
	 * move window to appropriate position according to orientation
	 * 
	 * @param newOrientation
	 */
	private void rotateLayout(int newOrientation) {
		// The screen size is re-read because rotatePosition mirrors against it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		Position position = new Position(this, params.x, params.y);
		// The difference between the new and stored codes, for example 2 - 1 = 1.
		int turns = newOrientation - orientation;
		rotatePosition(position, turns);

		params.x = position.x;
		params.y = position.y;

		// A quarter turn exchanges the window's width and height.
		if (turns == 1 || turns == -1) {
			// swap width and height
			int swap = params.width;
			params.width = params.height;
			params.height = swap;
		}
	}

	/**
	 * Records the starting position for snapping, installs the touch listener, and then hands the
	 * view to the attach listener if one is given.
	 */
	private void initialize(Context context, LayoutParams params,
			boolean draggable, OnAttachListener attachListener) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		this.params = params;
		startX = params.x;
		startY = params.y;

		setDragEnabled(draggable);

		if (attachListener != null)
			attachListener.onAttached(view);
	}

	/**
	 * Sets the top bound to 0 whatever params holds.
	 */
	private void resetMinY(LayoutParams params) {
		minY = 0;
	}

	/**
	 * Turns of -1 and 1 are quarter turns; any other value takes the half-turn branch. For
	 * example, turns=1 with screenHeight 800, x=100, y=200 and width 50 gives x=200, y=650.
	 */
	private void rotatePosition(Position pos, int turns) {
		if (turns == -1) {
			int swap = pos.x;
			pos.x = screenWidth - pos.y;
			pos.y = swap;
			pos.x -= params.height;
		} else if (turns == 1) {
			int swap = pos.x;
			pos.x = pos.y;
			pos.y = screenHeight - swap;
			pos.y -= params.width;
		} else {
			// turned 180 degrees
			pos.x = screenWidth - pos.x;
			pos.y = screenHeight - pos.y;
			pos.x -= params.width;
			pos.y -= params.height;
		}
	}

	private void attach() {
		windowManager.addView(view, params);
		resetMinY(params);
	}

	/**
	 * For example, a 720x1280 screen and a 200x100 window give maxX 520 and maxY 1130.
	 */
	final void computeBounds() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		maxX = displayMetrics.widthPixels - params.width;
		maxY = displayMetrics.heightPixels - params.height - 50;
	}

	/**
	 * Upper limits are applied before lower ones, so a window wider than the screen (maxX < 0)
	 * ends at x 0. Snapping uses strict bounds, so with snapDistance 50 only offsets up to 49 px
	 * snap back.
	 */
	final void clampPosition() {
		if (params.x > maxX) {
			params.x = maxX;
		}
		if (params.y > maxY) {
			params.y = maxY;
		}
		if (params.x < 0) {
			params.x = 0;
		}
		if (params.y < minY) {
			params.y = minY;
		}

		if (snapDistance != 0) {
			if (params.x > startX - snapDistance
					&& params.x < startX + snapDistance
					&& params.y > startY - snapDistance
					&& params.y < startY + snapDistance) {
				params.x = startX;
				params.y = startY;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Re-lays out the window for the new orientation and then unregisters itself, so one reading
	 * is handled per registration. orientation is updated last because rotateLayout needs the old
	 * value.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float sensorX = event.values[0];
		float sensorY = event.values[1];
		int newOrientation = computeOrientation(sensorX, sensorY);
		rotateLayout(newOrientation);
		computeBounds();
		clampPosition();
		windowManager.updateViewLayout(view, params);
		orientation = newOrientation;
		sensorManager.unregisterListener(this);
	}

	/**
	 * Registers an OrientationListener rather than this object, and it only records the
	 * orientation code.
	 */
	private void registerSensor() {
		sensorListener = new OrientationListener(this);
		sensorManager.registerListener(sensorListener,
				sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public int getX() {
		return params.x;
	}

	public void setUserTouchListener(OnTouchListener listener) {
		this.userTouchListener = listener;
	}

	public void setDragEnabled(boolean draggable) {
		if (draggable)
			view.setOnTouchListener(dragListener);
		else
			view.setOnTouchListener(pressListener);
	}

	public int getY() {
		return params.y;
	}

	/**
	 * Removing the view first keeps a repeated show from adding it twice.
	 */
	public void show() {
		if (sensorEnabled) {
			registerSensor();
		}
		hide();
		attach();
		shown = true;
	}

	public void hide() {
		try {
			windowManager.removeView(view);
		} catch (Exception e) {
			// ignored: the view may not be attached
		}
		shown = false;
	}

	/**
	 * Strictly greater, so with dragSlop 50 a 50 px move is not a drag and 51 px is.
	 */
	boolean isDragging() {
		return Math.abs(dragDx) > dragSlop || Math.abs(dragDy) > dragSlop;
	}
}
