/*
 * Binds each folder row to its FolderInfo icon and text. A tap selects that folder's page through
 * the service. A long press hands the FolderInfo at the same index in service.folders to
 * insertApp.
 */
package app.telnovex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FolderItemCallback 
implements kjh.apisource.ItemViewCallback
{
    final AppListService service;

    FolderItemCallback(AppListService service)
    {
        this.service = service;
    }

    public void prepareItem(View view, int i)
    {
    }

    public boolean bindItem(View view, int i, Object obj)
    {
        ImageView imageview = (ImageView)view.findViewById(R.id.icon_folder);
        TextView textview = (TextView)view.findViewById(R.id.txt_folder);
        FolderInfo folderinfo = (FolderInfo)obj;
        imageview.setImageResource(folderinfo.iconResId());
        textview.setText(folderinfo.text);
        return true;
    }

    public void onItemClick(View view, int i)
    {
        service.selectPage(i, false);
    }

    public boolean onItemLongClick(View view, int i)
    {
        // The row index is used directly into service.folders, so the rows must be in that list's
        // order.
        FolderInfo folderinfo = (FolderInfo)service.folders.get(i);
        service.insertApp(folderinfo);
        return true;
    }
}
