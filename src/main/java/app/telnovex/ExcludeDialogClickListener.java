/*
 * Handles the exclude button of an item dialog for a running package. It reaches the page, its
 * service and the current adapter through the parent chain, and afterwards those hold the new
 * shortcut, a shorter running list and no popup.
 */
package app.telnovex;

import android.view.View;
import android.widget.Button;

/**
 * Stores the package as a ShortcutItem in page.column, with class " " and the button text as
 * label. Then it removes the package from runningPackages and closes only this popup.
 */
class ExcludeDialogClickListener implements View.OnClickListener {
    final ItemDialogInitializer parent;

    private final int position;
    private final Button button;

    ExcludeDialogClickListener(ItemDialogInitializer itemDialogInitializer, int position, Button button) {
        this.parent = itemDialogInitializer;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The label comes from the tapped button's current text, so the saved shortcut shows
        // whatever that button displayed.
        new ShortcutItem(0, (String) parent.parent.page.runningPackages.get(position), " ", button.getText().toString(), parent.parent.page.column).insert(parent.parent.page.service.context);
        // Must come after the read above, because removing shifts the later positions.
        parent.parent.page.runningPackages.remove(position);
        // The adapter is told only after the list changes, so the grid redraws without the removed
        // package.
        parent.parent.page.service.currentAdapter.notifyDataSetChanged();
        parent.parent.page.service.popup.hide();
        parent.parent.page.service.popup = null;
    }
}
