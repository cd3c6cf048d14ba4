package app.telnovex;

class HapticFeedbackTask implements Runnable {
	final ButtonDragTouchListener listener;
	HapticFeedbackTask(ButtonDragTouchListener listener) { this.listener = listener; }
	/**
	 * Posted by scheduleHaptic, which already checked vibrateOnMove.
	 */
	public void run() {
		listener.button.view.performHapticFeedback(0, 2);
	}
}
