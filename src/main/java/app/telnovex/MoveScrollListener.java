/*
 * Scroll listener for the grid while an item is being moved. It reaches the dragging flag and
 * measureCells through a chain of outer references that starts at the click listener.
 */
package app.telnovex;

import android.widget.AbsListView;
import android.widget.LinearLayout;

class MoveScrollListener implements AbsListView.OnScrollListener {
	final MoveClickListener outer;
	private final LinearLayout layout;

	MoveScrollListener(MoveClickListener moveClickListener, LinearLayout layout) {
		super();
		this.outer = moveClickListener;
		this.layout = layout;
	}

	/**
	 * Does nothing; only scroll state changes lead to re-measuring.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Child positions shift when the grid scrolls, so the cells are re-measured on each scroll
	 * state change while a drag is active.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outer.outer.outer.outer.service.dragging)
			outer.outer.outer.measureCells(layout);
	}
}
