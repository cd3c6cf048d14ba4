package app.telnovex;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final FloatingButtonController owner;

    SystemUiVisibilityListener(FloatingButtonController owner) {
        this.owner = owner;
    }

    /**
     * With hideInFullscreen, visibility 0 reattaches the button and any other value detaches it.
     * Otherwise only the fullscreen flag and the bounds change.
     */
    public void onSystemUiVisibilityChange(int visibility) {
        if(!this.owner.hidden) {
            if(this.owner.hideInFullscreen) {
                if(visibility == 0) {
                    this.owner.addButton();
                } else {
                    this.owner.removeButton();
                }
            } else if(visibility == 0) {
                this.owner.fullscreen = false;
                this.owner.computeBounds();
            } else {
                this.owner.fullscreen = true;
                this.owner.computeBounds();
            }
        }

    }
}
