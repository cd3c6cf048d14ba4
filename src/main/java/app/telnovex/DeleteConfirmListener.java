/*
 * Runs when the user confirms deleting a folder. It removes the folder and its shortcuts from the
 * database, then drops the folder from FolderActivity's list and refreshes the adapter.
 */
package app.telnovex;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FolderMenuListener parent;
    private final int position;
    
    DeleteConfirmListener(FolderMenuListener folderMenuListener, int position) {
        parent = folderMenuListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((FolderInfo)parent.activity.folders.get(position)).delete(parent.activity.context);
        parent.activity.folders.remove(position);
        parent.activity.folderAdapter.notifyDataSetChanged();
    }
}
