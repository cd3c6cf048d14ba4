/*
 * Acts on the item picked from a folder's menu for one fixed list position: move up, move down,
 * edit, delete after confirmation, or insert apps. A move updates the database through swapWith
 * before reordering the in-memory list, so list order and stored ids stay in step. Each change
 * ends with notifyDataSetChanged.
 */
package app.telnovex;

import android.content.DialogInterface;

class FolderMenuListener implements DialogInterface.OnClickListener {
    final FolderActivity activity;
    private final int position;
    
    FolderMenuListener(FolderActivity folderActivity, int position) {
        activity = folderActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the menu row, so these cases must follow the menu's item order.
        switch(which){
        case 0://up of selected position
            // The top row cannot move up. At position 2, the folder swaps with index 1 and is
            // reinserted there.
            if(position > 0){
                FolderInfo fi = (FolderInfo) activity.folders.get(position);
                fi.swapWith(activity.context, (FolderInfo) activity.folders.get(position - 1));
                activity.folders.remove(position);
                activity.folders.add(position - 1, fi);
                activity.folderAdapter.notifyDataSetChanged();
            }
            break;
        case 1://down of selected position
            // The last row cannot move down.
            if(position < activity.folders.size() - 1){
                FolderInfo fi = (FolderInfo) activity.folders.get(position);
                fi.swapWith(activity.context, (FolderInfo) activity.folders.get(position + 1));
                activity.folders.remove(position);
                activity.folders.add(position + 1, fi);
                activity.folderAdapter.notifyDataSetChanged();
            }
            break;
        case 2:
            activity.showFolderDialog(position);
            break;
        case 3:{//delete folder
            String title = LauncherApp.formatString(
                    R.string.word_deleteS,
                    activity.getString(R.string.folder_label));
            String message = LauncherApp.formatString(R.string.message_deleteS,
                    ((FolderInfo)activity.folders.get(position)).text);
            // The folder is deleted only by DeleteConfirmListener, after the user confirms; no
            // listener is passed for the other button.
            DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(this, position);
            LauncherApp.showConfirmDialog(activity.context, 
                    title,
                    message,
                    android.R.drawable.ic_dialog_alert,
                    confirmListener,
                    null);
            break;
        }
        case 4:
            InsertAppActivity.launchWithItem(activity.context, (FolderInfo) activity.folders.get(position));
            break;
        }//end of switch
    }
}
