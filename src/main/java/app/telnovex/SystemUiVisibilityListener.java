package app.telnovex;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final FloatingButtonController owner;

    SystemUiVisibilityListener(FloatingButtonController owner) {
        this.owner = owner;
    }

    /**
     * With hideInFullscreen, SYSTEM_UI_FLAG_VISIBLE reattaches the button and any other value detaches it.
     * Otherwise only the fullscreen flag and the bounds change.
     */
    public void onSystemUiVisibilityChange(int visibility) {
        if(!this.owner.hidden) {
            if(this.owner.hideInFullscreen) {
                if(visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    this.owner.addButton();
                } else {
                    this.owner.removeButton();
                }
            } else if(visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                this.owner.fullscreen = false;
                this.owner.computeBounds();
            } else {
                this.owner.fullscreen = true;
                this.owner.computeBounds();
            }
        }

    }
}
