/*
 * Does the same for the swipe-action chooser: it shows the dialog from the prepared builder first,
 * then dismisses the progress dialog that covered loading.
 */
package app.telnovex;

import android.app.AlertDialog;
import android.app.ProgressDialog;

class ShowPendingDialogTask implements Runnable {
    final InsertAppSetupTask parent;
    private final AlertDialog.Builder builder;
    private final ProgressDialog dialog;

    ShowPendingDialogTask(InsertAppSetupTask insertAppSetupTask, AlertDialog.Builder builder, ProgressDialog dialog) {
        parent = insertAppSetupTask;
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        builder.show();
        dialog.dismiss();
    }
}
