/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button was pressed.
 */
package app.telnovex;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final SelectImgActivity activity;
	DismissClickListener(SelectImgActivity activity) { this.activity = activity; }
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
