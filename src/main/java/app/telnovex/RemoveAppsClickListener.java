/*
 * Confirm handler that deletes the shortcut in selected at each checked row index of
 * selectAdapter. It then signals a list refresh and closes the activity.
 */
package app.telnovex;

import android.content.DialogInterface;

class RemoveAppsClickListener implements DialogInterface.OnClickListener {
	final InsertAppSetupTask owner;
	RemoveAppsClickListener(InsertAppSetupTask owner) { this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialogInterface, int clickID) {
		for (int i = 0; i < owner.activity.selectAdapter.getCount(); i++)
			if (owner.activity.selectAdapter.isChecked(i))
				((ShortcutItem) owner.activity.selected.get(i)).delete(owner.activity.context);
		AppListService.notifyRefresh();
		owner.activity.finish();
	}

	
}
