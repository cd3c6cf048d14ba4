/*
 * Touch handler for one cell during a move. On down it records the drag window's position and this
 * cell's index. On up it maps the drag window's position to a cell index, swaps the two items when
 * the drop qualifies, and releases the drag window.
 */
package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

import kjh.apisource.AndroidHelper;

class MoveTouchListener implements View.OnTouchListener {
	private final int index;
	int startIndex;
	float downX;
	final int moveThreshold = 50;
	float downY;
	final MoveClickListener owner;

	MoveTouchListener(MoveClickListener swipeHolder, int index) {
		owner = swipeHolder;
		this.index = index;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Positions come from the drag window's position, not from this event's own coordinates.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = owner.outer.outer.outer.service.dragWindow.getX();
			downY = owner.outer.outer.outer.service.dragWindow.getY();

			startIndex = index;
			break;
		case MotionEvent.ACTION_UP:
			float upX = owner.outer.outer.outer.service.dragWindow.getX();
			float upY = owner.outer.outer.outer.service.dragWindow.getY();

			// indexAt receives the window coordinates truncated to int. For example, 120.7 and
			// 48.2 become 120 and 48.
			int endPosition = owner.outer.outer.indexAt((int) upX, (int) upY);
			// A drop on a different, in-range cell moves the item. Any other drop just ends the drag.
			if (startIndex != endPosition && AndroidHelper.isInRange(endPosition, 0, owner.outer.outer.outer.items.size())) {

				owner.outer.outer.swapItems(endPosition, startIndex);
				// Keeps startIndex at the item's new cell, so a later up without a fresh down
				// measures from there.
				startIndex = endPosition;
			}
			// The drag window's resources are released on every up, whether or not a swap
			// happened.
			owner.outer.outer.outer.service.releaseWindowResources();
			break;
		}
		// Returning false leaves the event to the view's own handling as well.
		return false;
	}

}
