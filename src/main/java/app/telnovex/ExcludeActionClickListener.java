/*
 * When its exclude action is tapped, removes one item from the adapter reached through the dialog
 * callback chain, then closes the shared popup.
 */
package app.telnovex;

import android.view.View;

class ExcludeActionClickListener implements View.OnClickListener {
	final ActionDialogCallback outer;
	/**
	 * Adapter index of the item. It is fixed when the listener is made and used as is at tap time.
	 */
	private final int position;

	ExcludeActionClickListener(ActionDialogCallback actionDialogCallback, int position) {
		super();
		this.outer = actionDialogCallback;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Removes the item, then hides the shared dialog and sets it to null, so the next long
		// press skips hiding it.
		outer.outer.outer.removeItem(position);
		outer.outer.outer.service.popup.hide();
		outer.outer.outer.service.popup = null;
	}
}
