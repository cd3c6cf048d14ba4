/*
 * Touch listener used when a FloatingWindow is not draggable. It sets the view background to
 * pressBackground on down and to releaseBackground on up or cancel, skipping either one when it is
 * -1.
 */
package kjh.apisource;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class PressStateListener implements OnTouchListener {
	final FloatingWindow window;

	PressStateListener(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (window.pressBackground != -1)
				window.view.setBackgroundResource(window.pressBackground);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (window.releaseBackground != -1)
				window.view.setBackgroundResource(window.releaseBackground);
			break;
		}
		// Returning false lets the view's own touch and click handling still run.
		return false;
	}
}
