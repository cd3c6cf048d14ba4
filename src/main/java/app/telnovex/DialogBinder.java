/*
 * Attach callback for an item's popup dialog. Once the dialog view is attached, it binds the six
 * buttons, each to a listener holding this binder and the item index. The listeners reach the item
 * list and the service through owner.outer, so the binder's job is to share owner and index with
 * them. layout and moveIndex are passed only to the reorder popup.
 */
package app.telnovex;

import android.view.View;
import android.widget.LinearLayout;

import kjh.apisource.OnAttachListener;

/**
 * Wires the item dialog's buttons once its view is attached. Each button acts on the item at index
 * in owner.outer.
 */
class DialogBinder implements OnAttachListener {
	private final int index;
	/**
	 * Package-visible because every button listener reaches the list and service through it.
	 */
	final IconDragListener owner;
	private final int moveIndex;
	private final LinearLayout layout;

	DialogBinder(IconDragListener forlist, int position, LinearLayout layout, int moveIndex) {
		owner = forlist;
		index = position;
		this.layout = layout;
		this.moveIndex = moveIndex;
	}

	@Override
	public void onAttached(View view) {

		view.findViewById(R.id.dlg_exclude).setOnClickListener(new ExcludeClickListener(this, index));
		view.findViewById(R.id.dlg_market).setOnClickListener(new MarketClickListener(this, index));
		view.findViewById(R.id.dlg_setting).setOnClickListener(new SettingClickListener(this, index));
		view.findViewById(R.id.dlg_share).setOnClickListener(new ShareItemClickListener(this, index));
		view.findViewById(R.id.dlg_uninstall).setOnClickListener(new UninstallItemClickListener(this, index));
		view.findViewById(R.id.dlg_move).setOnClickListener(new ReorderPopupListener(this, layout, moveIndex, index));
	}
}
