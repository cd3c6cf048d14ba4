package app.telnovex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * Dismisses the service's dialogs on Back if an instance exists. It never consumes the
 * event.
 */
public class BackKeyView extends View {
    public BackKeyView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && AppListService.instance != null) {
            AppListService.instance.hideFloating();
        }
        return false;
    }
}
