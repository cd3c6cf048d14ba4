package app.telnovex;

import android.view.View;

class ExcludeClickListener implements View.OnClickListener {
  final DialogBinder binder;
  private final int index;

  ExcludeClickListener(DialogBinder binder, int index) {
    this.binder = binder;
    this.index = index;
  }

  @Override
  public void onClick(View dlgV) {
    // Removes the item before the popup that refers to it is dismissed.
    binder.owner.folder.removeItem(index);
    binder.owner.folder.window.popup.dismiss();
    binder.owner.folder.window.popup = null; //dismiss 후 참조 끊어버린다...
  }
}
