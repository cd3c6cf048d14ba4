/*
 * Scroll listener used while reordering. It holds the row layout it re-measures and reads the
 * dragging flag through the popup listener's adapter and owner.
 */
package app.telnovex;

import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * While a drag is active, realigns the drag window to the row each time the list's scroll state
 * changes. onScroll does nothing.
 */
class ReorderScrollListener implements AbsListView.OnScrollListener {
    final ReorderPopupListener parent;

    private final LinearLayout row;

    ReorderScrollListener(ReorderPopupListener parent, LinearLayout linearLayout) {
        this.parent = parent;
        this.row = linearLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked on each state change, so scrolling while no drag is active leaves the cells as
        // they were.
        if (parent.adapter.owner.outer.service.dragging) {
            parent.adapter.owner.measureCells(row);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
