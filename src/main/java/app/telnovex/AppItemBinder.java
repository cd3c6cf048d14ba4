package app.telnovex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kjh.apisource.ItemBinder;

/**
 * Binds a saved-shortcut row. The text comes from the item, and the icon comes from the item's
 * package.
 */
class AppItemBinder implements ItemBinder {
	final InsertAppSetupTask owner;
	AppItemBinder(InsertAppSetupTask owner) { this.owner = owner; }

	@Override
	public boolean isRecycled(View recycledView, int position) {
		return false;
	}

	@Override
	public void onBindStart(View v, int pos) {
	}

	@Override
	public boolean bindItem(View v, int pos, Object data) {
		((TextView) v.findViewById(R.id.item_app_name)).setText(((ShortcutItem) data).toString());
		ImageView icon = (ImageView) v.findViewById(R.id.item_icon);
		// The icon is looked up through selected by position, not through data. A failed lookup
		// leaves the icon as it was.
		try {
				icon.setImageDrawable(owner.activity.packageManager
						.getApplicationIcon(((ShortcutItem) owner.activity.selected
								.get(pos)).packageName));
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void onBindEnd(View v, int pos) {
	}
}
