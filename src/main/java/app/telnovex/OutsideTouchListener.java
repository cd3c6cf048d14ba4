/*
 * Closes the service's popup when a touch lands outside its window, and lets the event pass on.
 */
package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final IconDragListener owner;

	OutsideTouchListener(IconDragListener setPopupInnerMode) {
		owner = setPopupInnerMode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_OUTSIDE only arrives if the window is set to watch outside touches.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.outer.service.popup.hide();
		}
		return false;
	}
}
