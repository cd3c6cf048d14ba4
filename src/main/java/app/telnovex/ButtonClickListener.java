/*
 * Forwards each click on the floating button to its controller's onClicked, which decides whether
 * to open the list.
 */
package app.telnovex;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final FloatingButtonController owner;

    ButtonClickListener(FloatingButtonController owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.onClicked();
    }
}
