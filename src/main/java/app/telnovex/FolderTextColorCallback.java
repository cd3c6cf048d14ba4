/*
 * Turns a folder row's label black while the row is highlighted and back to white when the
 * highlight ends. Both handlers return false.
 */
package app.telnovex;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class FolderTextColorCallback 
implements kjh.apisource.ItemHighlightCallback
{
    final AppListService service;

    FolderTextColorCallback(AppListService service)
    {
        this.service = service;
    }

    public boolean onHighlight(View view, int i)
    {
        TextView textview = (TextView)view.findViewById(R.id.txt_folder);
        textview.setTextColor(Color.BLACK);
        return false;
    }

    public boolean onUnhighlight(View view, int i)
    {
        TextView textview = (TextView)view.findViewById(R.id.txt_folder);
        textview.setTextColor(Color.WHITE);
        return false;
    }
}
