package app.telnovex;

import android.view.View;

/**
 * Starts uninstalling the folder item's package and closes the dialogs. runningPackages is left
 * unchanged here.
 */
class UninstallDialogClickListener implements View.OnClickListener {
    final ItemDialogInitializer parent;

    private final int position;

    UninstallDialogClickListener(ItemDialogInitializer itemDialogInitializer, int position) {
        this.parent = itemDialogInitializer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LauncherApp.uninstallApp(parent.parent.page.service.context, (String) parent.parent.page.runningPackages.get(position));
        parent.parent.page.service.hideFloating();
    }
}
