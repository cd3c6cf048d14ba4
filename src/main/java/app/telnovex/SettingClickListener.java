/*
 * Opens the system app-details screen for the package of the item at the bound index, then hides
 * the floating window.
 */
package app.telnovex;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
  final DialogBinder binder;
  private final int index;

  SettingClickListener(DialogBinder binder, int index) {
    this.binder = binder;
    this.index = index;
  }

  @Override
  public void onClick(View dlgV) {
    // The cast requires the list entry at index to be a ShortcutItem.
    LauncherApp.openAppDetails(((ShortcutItem) binder.owner.outer.items.get(index)).packageName);
    binder.owner.outer.service.hideFloating();
  }
}
