/*
 * Removes the item at the bound index from the owner's list, then closes and drops the item popup.
 */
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
    // The index is fixed when the dialog is bound, so it must still refer to the same item when
    // the button is clicked.
    binder.owner.outer.removeItem(index);
    binder.owner.outer.service.popup.hide();
    binder.owner.outer.service.popup = null; //dismiss 후 참조 끊어버린다...
  }
}
