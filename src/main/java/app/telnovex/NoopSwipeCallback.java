/*
 * ViewCallback that does nothing with the view; SwipeButton.create passes it in.
 */
package app.telnovex;

import android.view.View;

class NoopSwipeCallback implements ViewCallback {
	@Override
	public void onViewSelected(View v) {
	}
}
