/*
 * Marks the insert activity as cancelled and finishes it. The flag stops InsertAppSetupTask from
 * posting its dialog if setup is still running.
 */
package app.telnovex;

import android.content.DialogInterface;

class InsertCancelListener implements DialogInterface.OnCancelListener {
    final InsertAppActivity activity;

    InsertCancelListener(InsertAppActivity insertAppActivity) {
        activity = insertAppActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
        activity.finish();
        return;
    }
}
