/*
 * Broadcast receiver registered by each AnimatedGifImageView for screen-on; any broadcast
 * invalidates the view, which restarts its frame loop.
 */
package kjh.apisource;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressLint("NewApi")
class InvalidateReceiver extends BroadcastReceiver {
	final AnimatedGifImageView view;

	InvalidateReceiver(AnimatedGifImageView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.invalidate();
	}
}
