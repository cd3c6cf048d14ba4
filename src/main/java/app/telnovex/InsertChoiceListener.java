/*
 * Saves the tapped chooser entry as a serialized ShortcutItem under the preference key, then
 * closes the dialog and the activity.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

class InsertChoiceListener implements DialogInterface.OnClickListener {
    final InsertAppSetupTask parent;
    private final String key;

    InsertChoiceListener(InsertAppSetupTask insertAppSetupTask, String key) {
        parent = insertAppSetupTask;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShortcutItem si;
        // A null resolveInfos entry is a built-in action, stored by its index which; any other
        // entry becomes an app shortcut.
        if(parent.activity.resolveInfos.get(which) == null){
            si = new ShortcutItem(0, which, 0);
        }else{
            si = new ShortcutItem(parent.activity.packageManager, 
                    (ResolveInfo)parent.activity.resolveInfos.get(which), 0);
        }
        LauncherApp.putString(key, si.serialize());
        dialog.dismiss();
        parent.activity.finish();
    }
}
