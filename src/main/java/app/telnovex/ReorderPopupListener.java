/*
 * Starts a drag that reorders a folder row. It copies the row into a bitmap, shows the bitmap in a
 * floating window placed 20dp above topY, and hands that window's touches to ReorderTouchListener
 * and the grid's scrolling to ReorderScrollListener. The row's cells are measured before the
 * listeners are attached. The item popup is hidden and cleared at the end.
 */
package app.telnovex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import kjh.apisource.AndroidHelper;
import kjh.apisource.FloatingWindow;
import kjh.apisource.WindowType;

class ReorderPopupListener implements View.OnClickListener {
    final DialogBinder adapter;

    private final int position;
    private final LinearLayout row;
    private final int topY;

    ReorderPopupListener(DialogBinder adapter, LinearLayout row, int topY, int position) {
        this.adapter = adapter;
        this.row = row;
        this.topY = topY;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.outer.service.releaseWindowResources();
        // With one item or none there is nothing to swap, so the drag is refused before any window
        // is made.
        if (adapter.owner.outer.items.size() <= 1) {
            LauncherApp.showToast(adapter.owner.outer.service.getString(R.string.min2));
            return;
        }
        // The drawing cache is turned on only for the moment it is copied into the drag image.
        row.setDrawingCacheEnabled(true);
        BackKeyView dragView = new BackKeyView(adapter.owner.outer.service.context);
        adapter.owner.outer.service.dragBitmap = Bitmap.createBitmap(row.getDrawingCache());
        row.setDrawingCacheEnabled(false);
        dragView.setBackgroundDrawable(AndroidHelper.bitmapToDrawable(adapter.owner.outer.service.dragBitmap));
        // The window starts at the row's x and size, lifted 20dp above topY so the copy sits clear
        // of the finger.
        adapter.owner.outer.service.dragWindow = new FloatingWindow(adapter.owner.outer.service.context, dragView, FloatingWindow.createLayoutParams((int) row.getX(), topY - LauncherApp.dpToPx(20), row.getWidth(), row.getHeight(), 0.8f, WindowType.alert), true, null);
        adapter.owner.outer.service.dragWindow.snapDistance = 0;
        adapter.owner.outer.service.dragWindow.show();
        adapter.owner.measureCells(row);
        // This must be set before scroll events arrive, so that ReorderScrollListener keeps
        // realigning the window.
        adapter.owner.outer.service.dragging = true;
        adapter.owner.outer.service.getCurrentGrid().setOnScrollListener(new ReorderScrollListener(this, row));
        adapter.owner.outer.service.dragWindow.userTouchListener = new ReorderTouchListener(this, position);
        adapter.owner.outer.service.popup.hide();
        adapter.owner.outer.service.popup = null;
    }
}
