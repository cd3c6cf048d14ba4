/*
 * Links a seek bar to SelectImgActivity's image view. Only progress changes act; touch start and
 * stop do nothing.
 */
package app.telnovex;

import android.widget.SeekBar;

class RotationSeekListener implements SeekBar.OnSeekBarChangeListener {

	final SelectImgActivity activity;
	RotationSeekListener(SelectImgActivity activity) { this.activity = activity; }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// The progress value is applied directly as the image view's rotation, then redrawn.
		activity.imageView.rotation = progress;
		// invalidate asks for a redraw, so the new angle shows at once.
		activity.imageView.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
