/*
 * Touch handler for the floating app list. Any touch closes an open popup unless touchLocked is
 * set. When viewPagerMode is off, a horizontal release beyond 150 px changes page with wraparound.
 * When upClose is set, a mostly vertical move beyond 150 px hides the floating window.
 */
package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

class PageSwipeListener implements View.OnTouchListener {
	final AppListService service;
	float downY = 0, downX = 0;
	PageSwipeListener(AppListService service) { this.service = service; }
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Collapse the open group when pressing anywhere else.
		if (service.popup != null && !service.touchLocked) {
			service.popup.hide();
			service.popup = null;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getRawY();
				downX = event.getRawX();
				break;

			case MotionEvent.ACTION_UP:
				if (!service.viewPagerMode) {
					// A drag to the right goes back one page; a drag to the left goes forward.
					if (event.getRawX() - downX > 150) {
						// Adding folders.size() keeps the index non-negative. From page 0 of 4: (0 -
						// 1 + 4) % 4 = 3.
						service.selectPage((service.getCurrentPosition() - 1 + service.folders
								.size()) % service.folders.size(), false);
					} else if ((event.getRawX() - downX) < -150) {
						// From the last of 4 pages: (3 + 1) % 4 = 0.
						service.selectPage((service.getCurrentPosition() + 1)
								% service.folders.size(), false);
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (service.upClose) {
					float currentX = event.getRawX();
					float currentY = event.getRawY();
					float dx = Math.abs(downX - currentX);
					float dy = Math.abs(downY - currentY);
					// dy > dx requires a mainly vertical movement, so a sideways page drag does
					// not close the window.
					if (dy > dx && dy > 150)
						service.hideFloating();
				}
				break;
		}

		// Returning false leaves the event to the touched view's own handling.
		return false;
	}
}
