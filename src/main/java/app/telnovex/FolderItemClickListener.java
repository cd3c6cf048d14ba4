/*
 * Handles a tap on a folder row by opening the folder menu for that position, passing true for a
 * custom folder and false for the apps folder.
 */
package app.telnovex;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderActivity activity;
    
    FolderItemClickListener(FolderActivity folderActivity) {
        activity = folderActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        FolderInfo fi = (FolderInfo) activity.folders.get(position);
        // Any other mode value matches no case, so no menu opens.
        switch(fi.imode){
        case FolderInfo.FOLDER_CUSTOM:
            activity.showFolderMenu(position, true);
            break;
        case FolderInfo.FOLDER_APPS:
            activity.showFolderMenu(position, false);
            break;
        }
    }
}
