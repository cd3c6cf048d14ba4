/*
 * Runs on the handler that InsertAppSetupTask posts to. It shows the built insert or remove dialog
 * first and only then dismisses the progress dialog, so the chooser is up before the progress
 * dialog goes away.
 */
package app.telnovex;

import android.app.AlertDialog;
import android.app.ProgressDialog;

class ShowBuilderTask implements Runnable {
    final InsertAppSetupTask parent;
    private final AlertDialog.Builder builder;
    private final ProgressDialog dialog;

    ShowBuilderTask(InsertAppSetupTask insertAppSetupTask, AlertDialog.Builder builder, ProgressDialog dialog) {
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
