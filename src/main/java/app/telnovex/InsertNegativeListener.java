/*
 * The Cancel button of the insert and remove dialogs closes InsertAppActivity without applying any
 * selection.
 */
package app.telnovex;

import android.content.DialogInterface;

class InsertNegativeListener implements DialogInterface.OnClickListener {
    final InsertAppSetupTask parent;

    InsertNegativeListener(InsertAppSetupTask insertAppSetupTask) {
        parent = insertAppSetupTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
