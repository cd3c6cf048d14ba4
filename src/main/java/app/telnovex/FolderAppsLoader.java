/*
 * Background job that FolderInfo.insert starts for an apps folder: it fills the folder with system
 * apps while the progress dialog advances, then dismisses that dialog.
 */
package app.telnovex;

import android.app.ProgressDialog;
import android.content.Context;

class FolderAppsLoader implements Runnable {
    final FolderInfo folder;
    private final Context context;
    private final ProgressDialog dlg;

    FolderAppsLoader(FolderInfo folderInfo, Context context, ProgressDialog dlg) {
        this.folder = folderInfo;
        this.context = context;
        this.dlg = dlg;
    }
    
    @Override
    public void run() {
        folder.scanSystemApps(context, dlg);
        // scanSystemApps catches its own exceptions and returns early for a non-apps folder, so
        // the dialog is dismissed in every case.
        dlg.dismiss();
    }
}
