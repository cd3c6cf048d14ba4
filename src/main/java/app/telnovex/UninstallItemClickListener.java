/*
 * Starts uninstalling the package of the folder item at this position and closes the floating
 * windows; the item stays in items and in the database here.
 */
package app.telnovex;

import android.view.View;

class UninstallItemClickListener implements View.OnClickListener {
    final DialogBinder adapter;

    private final int position;

    UninstallItemClickListener(DialogBinder adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LauncherApp.uninstallApp(adapter.owner.outer.service.context, ((ShortcutItem) adapter.owner.outer.items.get(position)).packageName);
        adapter.owner.outer.service.hideFloating();
    }
}
