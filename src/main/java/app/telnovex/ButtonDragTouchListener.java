/*
 * Turns a drag on the swipe button into one of nine gesture indices, 0 to 8. ACTION_DOWN resets
 * the flags and records the raw start point. Each ACTION_MOVE updates the deltas and queues haptic
 * feedback on the first crossing of each threshold and on every zone change. On ACTION_UP or
 * ACTION_CANCEL the final sideways zone (0–2) and the highest threshold level reached (0–2) become
 * zone + 3 × level, which is passed to SwipeButton.onSwipe.
 */
package app.telnovex;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

class ButtonDragTouchListener implements View.OnTouchListener {
	final SwipeButton button;
	boolean thresholdHighReached;
	boolean thresholdDownReached;

	/**
	 * Holds 0 below minOffset, 1 between the offsets, and 2 above maxOffset. Each press resets it
	 * to 1, so staying in the middle gives no haptic.
	 */
	int zone;

	private int deltaX;
	private int deltaY;
	private float downX;
	private float downY;

	ButtonDragTouchListener(SwipeButton button) { this.button = button; }

	// distance dragged away from the screen edge the button sits on, minus the given threshold
	int computeOffset(int offsetStart) {

		int v1 = !button.rightHanded ? -this.deltaY
				: button.rotation == 0 ? -this.deltaY
				: button.rotation == 1 ? -this.deltaX
				: button.rotation == 3 ? this.deltaX
				: this.deltaY;
		return v1 - offsetStart;
	}

	void scheduleHaptic() {
		if(!button.vibrateOnMove) return;
		LauncherApp.getHandler().post(new HapticFeedbackTask(this));
	}

	/**
	 * Measures movement along the button's long side, using the same rotation mapping as
	 * computeOffset. With the defaults -100 and 100, a value of 150 gives zone 2.
	 */
	int computeZone() {
		int value = !button.rightHanded ? this.deltaX
				: button.rotation == 0 ? this.deltaX
				: button.rotation == 1 ? -this.deltaY
				: button.rotation == 3 ? this.deltaY
				: -this.deltaX;
		return value < button.minOffset ? 0 : value > button.maxOffset ? 2 : 1;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				thresholdDownReached = false;
				thresholdHighReached = false;
				deltaX = 0;
				deltaY = 0;
				this.downX = event.getRawX();
				this.downY = event.getRawY();
				this.zone = 1;

				if(button.vibrateOnDown)
					button.view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

				if (button.normalBackground != -1)
					button.view.setBackgroundResource(button.normalBackground);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				this.deltaX = (int) (event.getRawX() - this.downX);
				this.deltaY = (int) (event.getRawY() - this.downY);

				// A flag is set once per press and never cleared while dragging. The level used at
				// release is therefore the highest reached, even if the finger came back.
				if(computeOffset(button.thresholdDown) > 0 && !thresholdDownReached) {
					thresholdDownReached = true;
					scheduleHaptic();
				}

				if(computeOffset(button.thresholdHigh) > 0 && !thresholdHighReached) {
					thresholdHighReached = true;
					scheduleHaptic();
				}

				int zoneNow = computeZone();
				if(zone != zoneNow) {
					zone = zoneNow;
					scheduleHaptic();
				}

				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {

				if (button.pressedBackground != -1)
					button.view.setBackgroundResource(button.pressedBackground);

				int zoneNow = computeZone();
				// Example: the drag crossed only thresholdDown (level 1) and was released in zone
				// 2, so the index is 2 + 3 × 1 = 5.
				int lifter =
						(!thresholdHighReached ?
								thresholdDownReached ? 1 : 0 : 2); // 2 - high
				int index = zoneNow + 3 * lifter;
				button.onSwipe(index);

				break;
			}
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling, including
		// long-click detection, still runs.
		return false;
	}
}
