/*
 * Alternative to ItemBinder for ItemAdapter: views are never reused, prepareItem and then bindItem
 * fill each row, and the click methods fire only when the adapter is clickable.
 */
package kjh.apisource;

import android.view.View;

/**
 * Binds the item views of a clickable ItemAdapter and receives their clicks and long clicks.
 */
public interface ItemViewCallback {
	public void prepareItem(View view, int position);

	public boolean bindItem(View view, int position, Object item);

	public void onItemClick(View view, int position);

	/** Returns true when the long click was consumed. */
	public boolean onItemLongClick(View view, int position);
}
