/*
 * Applies the mode picked for the folder being created or edited: it stores the mode in
 * selectedMode and shows its name on the button.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.widget.Button;

class ModeChoiceListener implements DialogInterface.OnClickListener {
    final ModeButtonListener parent;
    private final Button button;

    ModeChoiceListener(ModeButtonListener modeButtonListener,
            Button button) {
        parent = modeButtonListener;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only one apps folder may exist. If getSystemFolderId finds one, the pick is refused with
        // a toast and selectedMode keeps its old value.
        if(which == FolderInfo.FOLDER_APPS && FolderInfo.getSystemFolderId(parent.activity.context) != -1){
            LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_onefolder));
            dialog.dismiss();
        }else{
            parent.activity.selectedMode = which;
            button.setText(parent.activity.folderModes[parent.activity.selectedMode]);
            dialog.dismiss();
        }
    }
}
