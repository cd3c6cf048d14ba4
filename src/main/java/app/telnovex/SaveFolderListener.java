/*
 * Saves the folder dialog. For a position of 0 or more it updates that folder's name and icon in
 * place; for a negative position it creates and inserts a new folder with the chosen mode and
 * appends it to the list. The adapter is refreshed in both cases.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.widget.EditText;

import kjh.apisource.ItemAdapter;

class SaveFolderListener implements DialogInterface.OnClickListener {
    final FolderActivity activity;
    private final int position;
    private final EditText et;
    private final ItemAdapter iconSource;
    
    SaveFolderListener(FolderActivity folderActivity, int position, EditText et,
            ItemAdapter iconSource) {
        activity = folderActivity;
        this.position = position;
        this.et = et;
        this.iconSource = iconSource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final FolderInfo fi;
        int pos = position;
        // Editing never changes the mode; imode stays as loaded.
        if(pos >= 0){//update
            fi = (FolderInfo) activity.folders.get(pos);
            fi.text = et.getText().toString();
            // The selected index is stored as an index into FolderInfo.ICONS, not as a resource
            // id.
            fi.icon = iconSource.getSelectedIndex();
            fi.update(activity.context);
        }else{//create
            fi = new FolderInfo(0, et.getText().toString(), 
                    iconSource.getSelectedIndex(), activity.selectedMode);
            // insert sets the new folder's id and, for an apps folder, starts the system-app scan.
            fi.insert(activity.context);
            activity.folders.add(fi);
        }
        activity.folderAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
