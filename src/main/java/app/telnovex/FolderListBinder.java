/*
 * Binds one row of FolderActivity's folder list: the name followed by its mode name in
 * parentheses, and the icon resolved through iconResId. The start and end hooks do nothing, and
 * isRecycled returns false.
 */
package app.telnovex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kjh.apisource.ItemBinder;

class FolderListBinder implements ItemBinder {
    final FolderActivity activity;
    
    FolderListBinder(FolderActivity folderActivity) {
        activity = folderActivity;
    }

    @Override
    public void onBindStart(View view, int position) {
    }

    @Override
    public boolean bindItem(View view, int position, Object item) {
        TextView nameText = (TextView) view.findViewById(R.id.item_app_name);
        FolderInfo fi = (FolderInfo) item;
        // imode indexes folderModes directly, so every stored mode needs an entry in the folder_mode
        // array.
        nameText.setText(fi.text + " (" + activity.folderModes[fi.imode] + ")");
        ImageView img = (ImageView) view.findViewById(R.id.item_icon);
        // iconResId is used rather than icon because icon is only an index into FolderInfo.ICONS.
        img.setImageResource(fi.iconResId());
        return true;
    }

    @Override
    public void onBindEnd(View view, int position) {
    }

    @Override
    public boolean isRecycled(View view, int position) {
        return false;
    }
}
