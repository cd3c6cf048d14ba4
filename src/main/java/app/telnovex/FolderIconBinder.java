/*
 * Binds one cell of the folder icon picker in FolderActivity. Each item is an Integer drawable
 * resource id, shown in item_img2; the start and end hooks do nothing and isRecycled returns
 * false.
 */
package app.telnovex;

import android.view.View;
import android.widget.ImageView;

import kjh.apisource.ItemBinder;

class FolderIconBinder implements ItemBinder {
    final FolderActivity activity;
    
    FolderIconBinder(FolderActivity folderActivity) {
        activity = folderActivity;
    }

    @Override
    public void onBindStart(View view, int position) {
        return;
    }

    @Override
    public boolean bindItem(View view, int position, Object item) {
        ImageView img = (ImageView) view.findViewById(R.id.item_img2);
        img.setImageResource((Integer) item);
        return true;
    }

    @Override
    public void onBindEnd(View view, int position) {
        return;
    }

    @Override
    public boolean isRecycled(View view, int position) {
        return false;
    }
}
