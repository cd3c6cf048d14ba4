package kjh.apisource;

/**
 * Invalidates only while AndroidHelper.isScreenOn is true. Otherwise the frame loop stops.
 */
class RedrawRunnable implements Runnable {
	final AnimatedGifImageView view;

	RedrawRunnable(AnimatedGifImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (AndroidHelper.isScreenOn(view.context))
			view.invalidate();
	}
}
