package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

import kjh.apisource.AndroidHelper;

class SwipeTouchListener implements View.OnTouchListener {
	private final int index;
	int startIndex;
	float downX;
	final int moveThreshold = 50;
	float downY;
	final SwipeHolder owner;

	SwipeTouchListener(SwipeHolder swipeHolder, int index) {
		owner = swipeHolder;
		this.index = index;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Positions come from the window's touchPoint, not from this event's own coordinates.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = owner.adapter.holder.folder.window.touchPoint.getX();
			downY = owner.adapter.holder.folder.window.touchPoint.getY();

			startIndex = index;
			break;
		case MotionEvent.ACTION_UP:
			float upX = owner.adapter.holder.folder.window.touchPoint.getX();
			float upY = owner.adapter.holder.folder.window.touchPoint.getY();

			int endPosition = owner.adapter.holder.getPositionAt((int) upX, (int) upY);
			// A drop on a different, in-range cell moves the item. Any other drop just refreshes.
			if (startIndex != endPosition && AndroidHelper.isInRange(endPosition, 0, owner.adapter.holder.folder.items.size())) {

				owner.adapter.holder.moveItem(endPosition, startIndex);
				startIndex = endPosition;
			}
			owner.adapter.holder.folder.window.refresh();
			break;
		}
		// Returning false leaves the event to the view's own handling as well.
		return false;
	}

}
