package app.telnovex;

import android.content.DialogInterface;

/**
 * Deletes every checked shortcut, then refreshes the service's list before closing the picker.
 */
class RemoveAppsClickListener implements DialogInterface.OnClickListener {
	final InsertAppSetupTask owner;
	RemoveAppsClickListener(InsertAppSetupTask owner) { this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialogInterface, int clickID) {
		for (int i = 0; i < owner.activity.shortcutAdapter.getCount(); i++)
			if (owner.activity.shortcutAdapter.isChecked(i))
				((ShortcutItem) owner.activity.shortcuts.get(i)).delete(owner.activity.context);
		AppListService.refreshApps();
		owner.activity.finish();
	}

	
}
