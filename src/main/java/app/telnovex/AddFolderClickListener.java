/*
 * Opens FolderActivity with the action "add", then hides the floating window. The new-task flag is
 * required because the activity is started from the service's context, not from an activity.
 */
package app.telnovex;

import android.content.Intent;
import android.view.View;

class AddFolderClickListener 
implements View.OnClickListener
{
    final AppListService service;

    AddFolderClickListener(AppListService service)
    {
        this.service = service;
    }

    public void onClick(final View view)
    {
        service.startActivity((new Intent(service.context, FolderActivity.class)).setAction("add").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        service.hideFloating();
    }
}
