/*
 * Click handler for the market button of a running package's item dialog. It reads the package
 * name from the page's runningPackages at the stored position.
 */
package app.telnovex;

import android.view.View;

/**
 * Opens the market page of the folder item's package, then dismisses all dialogs.
 */
class MarketDialogClickListener implements View.OnClickListener {
    final ItemDialogInitializer parent;

    /**
     * Index into runningPackages, fixed when the dialog was built.
     */
    private final int position;

    MarketDialogClickListener(ItemDialogInitializer itemDialogInitializer, int position) {
        this.parent = itemDialogInitializer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LauncherApp.openMarket(parent.parent.page.service.context, (String) parent.parent.page.runningPackages.get(position));
        parent.parent.page.service.hideFloating();
    }
}
