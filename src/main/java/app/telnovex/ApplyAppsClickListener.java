/*
 * Confirm handler of the app picker that syncs stored shortcuts with the checkboxes. Each checked
 * row with no existing item is inserted, and each unchecked row that has an item is deleted. It
 * then signals a list refresh and closes the activity. If floatingOneLaunch is on, it also
 * launches the shortcut when the only change was an addition.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

class ApplyAppsClickListener implements DialogInterface.OnClickListener {
	final InsertAppSetupTask owner;
	ApplyAppsClickListener(InsertAppSetupTask owner) { this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialogInterface, int clickID) {
		int modifiedCount = 0;
		ShortcutItem lastAdded = null;
		for(int i = 0; i < owner.activity.appAdapter.getCount(); i ++)
		{
			if(owner.activity.appAdapter.isChecked(i) && owner.activity.items[i] == null)
			{
				// A null resolveInfos entry builds the item from the row index, with 0 as its
				// first argument, instead of from an installed activity.
				if(owner.activity.resolveInfos.get(i) == null)
				{
					modifiedCount ++;
					(lastAdded = new ShortcutItem(0,i,owner.activity.column)).insert(owner.activity.context);
				}
				else
				{
					(lastAdded = new ShortcutItem(owner.activity.packageManager, (ResolveInfo) owner.activity.resolveInfos.get(i), owner.activity.column)).insert(owner.activity.context);
					modifiedCount ++;
				}
			}
			//remove
			else if(!owner.activity.appAdapter.isChecked(i) && owner.activity.items[i] != null)
			{
				modifiedCount ++;
				owner.activity.items[i].delete(owner.activity.context);
			}
		}
		AppListService.notifyRefresh();
		owner.activity.finish();
		// lastAdded is set only on additions, so a count of 1 with lastAdded set means the single
		// change was that addition.
		if(modifiedCount == 1 && lastAdded != null && LauncherApp.getBooleanPref("floatingOneLaunch", false))
		{
			lastAdded.launch(owner.activity.context);
		}
	}
}
