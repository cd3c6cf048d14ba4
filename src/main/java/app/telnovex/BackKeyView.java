package app.telnovex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * Dismisses the service's dialogs on key code 4 if an instance exists. It never consumes the
 * event.
 */
public class BackKeyView extends View {
    public BackKeyView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == 4 && AppListService.instance != null) {
            AppListService.instance.hideFloating();
        }
        return false;
    }
}
