/*
 * Starts moving an icon when the move button is tapped. It snapshots the icon layout into a bitmap
 * shown in a floating window and measures the grid cells. It then marks the service as dragging
 * and hands scroll and touch events to MoveScrollListener and MoveTouchListener before closing the
 * popup.
 */
package app.telnovex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import kjh.apisource.AndroidHelper;
import kjh.apisource.FloatingWindow;
import kjh.apisource.WindowType;

class MoveClickListener implements View.OnClickListener {
	final ActionDialogCallback outer;
	private final LinearLayout layout;
	/**
	 * Icon's top offset, received through the constructor's index parameter.
	 */
	private final int top;
	private final int position;

	MoveClickListener(ActionDialogCallback actionDialogCallback, LinearLayout layout, int index, int position) {
		super();
		this.outer = actionDialogCallback;
		this.layout = layout;
		this.top = index;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		outer.outer.outer.service.releaseWindowResources();
		// Moving needs at least two items, which measureCells also relies on; with fewer, only a
		// toast is shown.
		if (outer.outer.outer.items.size() <= 1) {
			LauncherApp.showToast(outer.outer.outer.service.getString(R.string.min2));
		} else {
			// The drawing cache is enabled only long enough to build the snapshot bitmap from it.
			layout.setDrawingCacheEnabled(true);
			BackKeyView snapView = new BackKeyView(outer.outer.outer.service.context);
			outer.outer.outer.service.dragBitmap = Bitmap.createBitmap(layout.getDrawingCache());
			layout.setDrawingCacheEnabled(false);
			snapView.setBackgroundDrawable(AndroidHelper.bitmapToDrawable(outer.outer.outer.service.dragBitmap));
			// The snapshot window starts at the icon's x and 20dp above its top, with the icon's
			// size.
			outer.outer.outer.service.dragWindow = new FloatingWindow(outer.outer.outer.service.context, snapView, FloatingWindow.createLayoutParams((int) layout.getX(), top
					- LauncherApp.dpToPx(20), layout.getWidth(), layout.getHeight(), 0.8f, WindowType.alert), true, null);
			outer.outer.outer.service.dragWindow.snapDistance = 0;
			outer.outer.outer.service.dragWindow.show();
			// Runs after the drag window is shown and before the touch listener is attached, so
			// indexAt has its geometry when moves arrive.
			outer.outer.measureCells(layout);
			outer.outer.outer.service.dragging = true;
			outer.outer.outer.service.getCurrentGrid().setOnScrollListener(new MoveScrollListener(this, layout));
			outer.outer.outer.service.dragWindow.userTouchListener = new MoveTouchListener(this, position);
			outer.outer.outer.service.popup.hide();
			outer.outer.outer.service.popup = null;
		}
	}
}
