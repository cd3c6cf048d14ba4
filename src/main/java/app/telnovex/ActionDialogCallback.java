/*
 * Wires the action popup's buttons once its view is attached. The exclude and move buttons each
 * get a listener bound to the pressed item's position, and the move button also gets the icon
 * layout and its top offset.
 */
package app.telnovex;

import android.view.View;
import android.widget.LinearLayout;

import kjh.apisource.OnAttachListener;

class ActionDialogCallback implements OnAttachListener {
	final IconDragListener outer;
	private final int position;
	private final LinearLayout layout;
	/**
	 * Holds the icon's top offset that IconDragListener passes in, and is forwarded to
	 * MoveClickListener as its top.
	 */
	private final int index;

	ActionDialogCallback(IconDragListener iconDragListener, int position, LinearLayout layout, int index) {
		super();
		this.outer = iconDragListener;
		this.position = position;
		this.layout = layout;
		this.index = index;
	}

	@Override
	public void onAttached(final View dialogView) {
		dialogView.findViewById(R.id.dlg_exclude).setOnClickListener(new ExcludeActionClickListener(this, position));
		dialogView.findViewById(R.id.dlg_move).setOnClickListener(new MoveClickListener(this, layout, index, position));
	}
}
