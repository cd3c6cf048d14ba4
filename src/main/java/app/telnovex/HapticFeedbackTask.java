/*
 * Runnable that plays a long-press haptic on the swipe button's view, ignoring the system haptic
 * setting; ButtonDragTouchListener posts it.
 */
package app.telnovex;

import android.view.HapticFeedbackConstants;

class HapticFeedbackTask implements Runnable {
	final ButtonDragTouchListener listener;
	HapticFeedbackTask(ButtonDragTouchListener listener) { this.listener = listener; }
	public void run() {
		listener.button.view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
	}
}
