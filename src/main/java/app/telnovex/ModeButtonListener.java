/*
 * Opens a single-choice dialog of folder mode names with the current selectedMode marked.
 * ModeChoiceListener applies the pick and updates this button's text.
 */
package app.telnovex;

import android.view.View;
import android.widget.Button;

class ModeButtonListener implements View.OnClickListener {
    final FolderActivity activity;
    private final Button button;

    ModeButtonListener(FolderActivity folderActivity, Button modeButton) {
        activity = folderActivity;
        this.button = modeButton;
    }

    @Override
    public void onClick(View v) {
        String title = LauncherApp.getStringRes(R.string.folder_label_selectmode);
        LauncherApp.showChoiceDialog(activity.context, activity.folderModes, title, true, activity.selectedMode,
                new ModeChoiceListener(this, button), null, null);
    }
}
