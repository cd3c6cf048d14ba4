/*
 * Touch listener that drags a FloatingWindow by moving its layout params with the finger. On down
 * it records the raw touch point and the window's x and y. On move it sets the position to the
 * start plus the raw delta, clamps it and pushes it to the WindowManager. Up or cancel ends the
 * drag. It reads and writes the window's package fields directly, including dragDx and dragDy,
 * which isDragging compares with dragSlop.
 */
package kjh.apisource;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DragTouchListener implements OnTouchListener {
	private float downRawX;
	private float downRawY;
	private int startX;
	private int startY;

	final FloatingWindow window;

	DragTouchListener(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A user listener that returns true takes the event entirely, so no drag or background
		// change happens.
		if (window.userTouchListener != null
				&& window.userTouchListener.onTouch(view, event))
			return true;

		boolean handled = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// maxX stays -1 until computeBounds first runs, so the bounds are measured on the
			// first press.
			if (window.maxX == -1)
				window.computeBounds();
			window.dragDx = 0;
			window.dragDy = 0;
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			
			startX = window.params.x;
			startY = window.params.y;
			
			if (window.pressBackground != -1)
				window.view.setBackgroundResource(window.pressBackground);

			handled = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (window.releaseBackground != -1)
				window.view.setBackgroundResource(window.releaseBackground);

			if (window.isDragging()) {
				// a finished drag consumes the up event
				window.dragDx = 0;
				window.dragDy = 0;
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			window.dragDx = (int) (event.getRawX() - downRawX);
			window.dragDy = (int) (event.getRawY() - downRawY);
			
			// For example, a start of 100 and a raw delta of 30 gives x 130 before clamping.
			window.params.x = startX + window.dragDx;
			window.params.y = startY + window.dragDy;
			window.clampPosition();
			
			window.windowManager.updateViewLayout(window.view, window.params);
			break;
		}
		// Down and move return false; up returns true only after movement beyond dragSlop, so a
		// short tap still reaches the view.
		return handled;
	}
}
