/*
 * Back handling for the insert and remove dialogs: Back finishes InsertAppActivity, and the key is
 * left unconsumed so the dialog handles it too.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InsertKeyListener implements DialogInterface.OnKeyListener {
    final InsertAppSetupTask parent;

    InsertKeyListener(InsertAppSetupTask insertAppSetupTask) {
        parent = insertAppSetupTask;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            parent.activity.finish();
        }
        return false;
    }
}
