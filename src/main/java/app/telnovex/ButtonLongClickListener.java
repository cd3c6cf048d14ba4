package app.telnovex;

import android.view.View;

/**
 * A long press with a nonzero longPressHideSeconds hides the button and schedules its return, for
 * example 3 gives 3000 ms; zero leaves the press unhandled.
 */
class ButtonLongClickListener implements View.OnLongClickListener {
    final SwipeButton owner;

    ButtonLongClickListener(SwipeButton owner) {
        this.owner = owner;
    }

    public boolean onLongClick(View view) {
        boolean handled;
        if (this.owner.longPressHideSeconds == 0) {
            handled = false;
        } else {
            if (this.owner.pressedBackground != -1) {
                this.owner.view.setBackgroundResource(this.owner.pressedBackground);
            }

            this.owner.removeView();
            // longPressHideSeconds holds the delay in seconds before the button comes back
            LauncherApp.getHandler().postDelayed(this.owner.reshowTask, (long)(1000 * this.owner.longPressHideSeconds));
            handled = true;
        }

        return handled;
    }
}
