/*
 * Routes messages for the owning AppListService on this handler's thread: what 0 builds its views,
 * and what 1 removes its floating view from the window manager while it is showing, ignoring any
 * failure.
 */
package app.telnovex;

import android.os.Handler;
import android.os.Message;

class AppListHandler extends Handler {
    final AppListService owner;

    AppListHandler(AppListService owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        if(message.what == 0) {
            this.owner.initViews();
        } else if(message.what == 1 && this.owner.showing) {
            try {
                this.owner.windowManager.removeView(this.owner.floatingView);
            } catch (Exception e) {
                ;
            }
        }

    }
}
