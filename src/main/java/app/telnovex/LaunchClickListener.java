/*
 * Launches the app at this position in runningPackages. On success it closes the service's
 * floating windows; if launchApp reports failure, the menu stays open and a toast is shown.
 */
package app.telnovex;

import android.view.View;

class LaunchClickListener implements View.OnClickListener {
    final ItemDialogInitializer parent;

    private final int position;

    LaunchClickListener(ItemDialogInitializer itemDialogInitializer, int position) {
        this.parent = itemDialogInitializer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!LauncherApp.launchApp(parent.parent.page.service.context, (String) parent.parent.page.runningPackages.get(position))) {
            LauncherApp.toastResource(R.string.not_available_launch);
        } else {
            parent.parent.page.service.hideFloating();
        }
    }
}
