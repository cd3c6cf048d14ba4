/*
 * Click handler for the settings button of a running package's item dialog. It reads the package
 * name from the page's runningPackages at the stored position.
 */
package app.telnovex;

import android.view.View;

/**
 * Opens the app settings for the folder item's package, then dismisses the dialogs.
 */
class SettingDialogClickListener implements View.OnClickListener {
    final ItemDialogInitializer parent;

    /**
     * Fixed when the dialog was built.
     */
    private final int position;

    SettingDialogClickListener(ItemDialogInitializer itemDialogInitializer, int position) {
        this.parent = itemDialogInitializer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LauncherApp.openAppDetails((String) parent.parent.page.runningPackages.get(position));
        parent.parent.page.service.hideFloating();
    }
}
