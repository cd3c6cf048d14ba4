/*
 * Forwards a dialog click to the wrapped ChoiceListener, passing which as the choice; for a list
 * dialog, which is the tapped item's position.
 */
package app.telnovex;

import android.content.DialogInterface;

import kjh.apisource.ChoiceListener;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	final InsertAppSetupTask owner;
	private final ChoiceListener listener;

	ChoiceClickListener(InsertAppSetupTask owner, ChoiceListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onChoice(which);
	}
}
