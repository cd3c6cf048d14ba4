package app.telnovex;

import android.view.View;

class MarketClickListener implements View.OnClickListener {
  final DialogBinder binder;
  private final int index;

  MarketClickListener(DialogBinder binder, int index) {
    this.binder = binder;
    this.index = index;
  }

  @Override
  public void onClick(View dlgV) {
    // Items are cast to ShortcutItem. The whole window closes, not just the dialog.
    LauncherApp.openMarket(binder.owner.folder.window.context, ((ShortcutItem) binder.owner.folder.items.get(index)).packageName);
    binder.owner.folder.window.close();
  }
}
