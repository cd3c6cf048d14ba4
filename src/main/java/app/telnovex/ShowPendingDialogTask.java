package app.telnovex;

import android.app.AlertDialog;
import android.app.ProgressDialog;

class ShowPendingDialogTask implements Runnable {
    final InsertAppSetupTask parent;
    private final AlertDialog.Builder db;
    private final ProgressDialog dialog;

    ShowPendingDialogTask(InsertAppSetupTask insertAppSetupTask, AlertDialog.Builder db, ProgressDialog dialog) {
        parent = insertAppSetupTask;
        this.db = db;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed only after the chooser has been shown.
        db.show();
        dialog.dismiss();
    }
}
