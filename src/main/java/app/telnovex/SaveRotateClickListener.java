/*
 * Confirm handler that copies the chosen image to the button path, stores the seek bar progress as
 * upRotate, restarts the app list service and closes the activity.
 */
package app.telnovex;

import android.content.DialogInterface;

class SaveRotateClickListener implements DialogInterface.OnClickListener {
	final SelectImgActivity activity;
	SaveRotateClickListener(SelectImgActivity activity) { this.activity = activity; }
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.copyToButtonPath();
		LauncherApp.putIntPref("upRotate", activity.seekBar.getProgress());
		ButtonConfig.restartAppListService();
		activity.finish();
	}
}
