/*
 * Binds one row of the app picker. The label is the data string. The icon is chosen by row
 * position from the owner activity's resolveInfos list.
 */
package app.telnovex;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kjh.apisource.ItemBinder;

class AppIconBinder implements ItemBinder {
	final InsertAppSetupTask owner;
	AppIconBinder(InsertAppSetupTask owner) { this.owner = owner; }
	/**
	 * Returns false for every view and position.
	 */
	@Override public boolean isRecycled(View recycledView, int position) {
		return false;
	}

	@Override
	public void onBindStart(View v, int pos) {
	}

	@Override
	public boolean bindItem(View v, int pos, Object data) {
		((TextView) v.findViewById(R.id.item_app_name)).setText((String) data);
		ImageView icon = (ImageView) v.findViewById(R.id.item_icon);
		// Any exception, such as an unknown package or an index past the icons array, is dropped,
		// and the icon keeps whatever image it had.
		try {
			// A null entry takes the icon resource at the same index in ActionHelper.icons. Any
			// other entry asks the package manager for that package's application icon.
			if(owner.activity.resolveInfos.get(pos) == null)
			{
				icon.setImageResource( ActionHelper.icons[pos]);
			}
			else
			{
				icon.setImageDrawable(owner.activity.packageManager.getApplicationIcon(((ResolveInfo) owner.activity.resolveInfos.get(pos)).activityInfo.packageName));
			}
		} catch (Exception e) {

		}
		return true;
	}

	@Override
	public void onBindEnd(View v, int pos) {
	}
}
