/*
 * Binds a row of the insert chooser: the label from the adapter, and an icon chosen by the
 * resolveInfos entry at the same position. A null entry stands for a built-in action, whose icon
 * comes from ActionHelper.icons at that position; otherwise the app icon is loaded from the
 * package manager.
 */
package app.telnovex;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kjh.apisource.ItemBinder;

class InsertAppListBinder implements ItemBinder {
    final InsertAppSetupTask parent;
    
    InsertAppListBinder(InsertAppSetupTask insertAppSetupTask) {
        parent = insertAppSetupTask;
    }

    @Override
    public void onBindStart(View view, int position) {
    }

    @Override
    public boolean bindItem(View view, int position, Object item) {
        TextView text = (TextView) view.findViewById(R.id.item_app_name);
        text.setText((String) item);
        ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        // Any exception here, such as a package that cannot be found, is swallowed and leaves the
        // image as it was.
        try {
            if (parent.activity.resolveInfos.get(position) == null) {
                int id = ActionHelper.icons[position];
                icon.setImageResource(id);
            } else {
                String packageName = ((ResolveInfo) parent.activity.resolveInfos
                        .get(position)).activityInfo.packageName;
                icon.setImageDrawable(parent.activity.packageManager
                        .getApplicationIcon(packageName));
            }
        } catch (Exception e) {
        }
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
