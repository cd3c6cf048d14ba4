/*
 * Handles a long press on a grid icon and keeps the geometry needed to drag it. onLongClick opens
 * a floating popup near the icon, clamped to the screen. Special items get an action popup and the
 * rest get an app dialog. measureCells records the origin, cell size and column count from the
 * current grid's children. indexAt turns a screen point into a cell and then a child tag through
 * tagAt, so measureCells must run first. When the service's stackBottom is set, cells are counted
 * from the last child, and swapItems exchanges two entries and swaps their rowIds back.
 */
package app.telnovex;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import kjh.apisource.FloatingWindow;
import kjh.apisource.WindowType;

class IconDragListener implements View.OnLongClickListener {
	final AppGridAdapter outer;
	private final int position;
	/**
	 * Screen position of the first cell, which is the last child when stackBottom is set. It is
	 * set by measureCells and read by indexAt.
	 */
	Point origin;
	/**
	 * Filled by measureCells. lastIndex is the index of the final visible child.
	 */
	int columns, cellWidth, cellHeight, lastIndex;

	IconDragListener(AppGridAdapter adapter, int position) {
		super();
		this.outer = adapter;
		this.position = position;
	}

	// Returns the tag of the visible grid child at the given index, or -1 when out of range
	int tagAt(int index) {
		GridView gridView = outer.service.getCurrentGrid();
		// Cell 0 is the last child when stacked from the bottom, so the index is mirrored: with
		// lastIndex 7, index 2 reads child 5.
		if (outer.service.stackBottom)
			index = lastIndex - index;
		// The range check runs after mirroring, so an index past lastIndex turns negative and also
		// yields -1.
		return (int) (index > lastIndex || index < 0 ? -1 : (outer.service.stackBottom ? gridView.getChildAt(index).getTag() : gridView
				.getChildAt(index).getTag()));
	}

	// Maps a screen position to the nearest grid cell, rounding to the closer cell
	int indexAt(int x, int y) {
		// Division gives whole cells and a remainder over half a cell rounds up. With cellWidth
		// 100, an offset of 250 gives column 2 because the remainder 50 is not over 50, and 260
		// gives column 3.
		int gridX, gridY;
		// Offsets are measured leftward and upward here because origin is the last child.
		if (outer.service.stackBottom) {
			gridX = (origin.x - x) / cellWidth;
			if ((origin.x - x) % cellWidth > cellWidth / 2)
				gridX++;
			gridY = (origin.y - y) / cellHeight;
			if ((origin.y - y) % cellHeight > cellHeight / 2)
				gridY++;
		}
		else
		{
			gridX = (x - origin.x) / cellWidth;
			if ((x - origin.x) % cellWidth > cellWidth / 2)
				gridX++;
			gridY = (y - origin.y) / cellHeight;
			if ((y - origin.y) % cellHeight > cellHeight / 2)
				gridY++;
		}
		// Row-major index: column 2, row 1 with 4 columns gives 6.
		return tagAt(gridX + gridY * columns);
	}

	/**
	 * Needs at least two visible children, since both neighbours of the first cell are read
	 * without a null check.
	 */
	void measureCells(LinearLayout iconLayout) {
		final GridView gridView = outer.service.getCurrentGrid();
		lastIndex = gridView.getChildCount() - 1;
		View firstView, secondView;
		if (outer.service.stackBottom) {
			secondView = gridView.getChildAt(lastIndex - 1);
			firstView = gridView.getChildAt(lastIndex);
		} else {
			secondView = gridView.getChildAt(1);
			firstView = gridView.getChildAt(0);
		}
		// The spacing of two adjacent children gives the cell width. In a single-column grid they
		// share an x, so the width is 0 and the icon layout's width is used instead.
		cellWidth = (int) Math.abs(firstView.getX() - secondView.getX());
		columns = gridView.getNumColumns();
		if (cellWidth == 0)
			cellWidth = iconLayout.getWidth();
		// A second row exists only with more items than columns; otherwise the icon layout's
		// height stands in for the row height.
		if (outer.items.size() > columns) {
			View secondRow;
			if (outer.service.stackBottom) {
				secondRow = gridView.getChildAt(lastIndex - columns);
			} else {
				secondRow = gridView.getChildAt(columns);
			}
			cellHeight = (int) Math.abs(firstView.getY() - secondRow.getY());
		}
		else
			cellHeight = iconLayout.getHeight();
		int x = (int) firstView.getX();
		// Adds the wallpaper layout's offset except when stackBottom is set, matching how
		// onLongClick computes top.
		int y = (int) firstView.getY() + (outer.service.stackBottom ? 0 : (int) outer.service.wallpaperLayout.getY());
		origin = new Point(x, y);
	}

	void swapItems(int from, int to) {
		ShortcutItem appitem = (ShortcutItem) outer.items.get(from);
		outer.items.set(from, (ShortcutItem) outer.items.get(to));
		outer.items.set(to, appitem);
		Drawable appicon = (Drawable) outer.icons.get(from);
		outer.icons.set(from, (Drawable) outer.icons.get(to));
		outer.icons.set(to, appicon);
		outer.notifyDataSetChanged();
		// After the list swap, the rowIds are exchanged so each position keeps its original rowId,
		// and update is then called on both items.
		int rowId = ((ShortcutItem) outer.items.get(from)).rowId;
		((ShortcutItem) outer.items.get(from)).rowId = ((ShortcutItem) outer.items.get(to)).rowId;
		((ShortcutItem) outer.items.get(to)).rowId = rowId;
		((ShortcutItem) outer.items.get(from)).update(outer.service.context);
		((ShortcutItem) outer.items.get(to)).update(outer.service.context);
		// Also notifies the adapter that the service holds for the current page.
		outer.service.gridAdapters[outer.service.getCurrentPosition()].notifyDataSetChanged();
	}

	@Override
	public boolean onLongClick(View view) {
		if (((ShortcutItem) outer.items.get(position)).isSpecial()) {
			LinearLayout iconLayout = (LinearLayout) view.getParent();
			// Unless stackBottom is set, the wallpaper layout's y is added so top is in the same
			// frame as the popup.
			int top = (int) iconLayout.getY() + (outer.service.stackBottom ? 0 : (int) outer.service.wallpaperLayout.getY());
			int width = LauncherApp.dpToPx(150);
			int height = LauncherApp.dpToPx(75);
			// Centres the popup on the icon: a 60px icon at x 200 with a 300px popup gives 200 -
			// 120 = 80.
			int left = (int) iconLayout.getX() - (width - iconLayout.getWidth()) / 2;
			// The popup sits above the icon. If that starts above the screen, for example top 100
			// minus height 200 gives -100, it is moved to just below the icon image instead.
			int dialogTop = top - height;
			if (dialogTop < 0)
				dialogTop = iconLayout.findViewById(R.id.icon).getHeight() + top;
			if (left < 0)
				left = 0;
			DisplayMetrics dis = new DisplayMetrics();
			outer.service.windowManager.getDefaultDisplay().getMetrics(dis);
			// Clamps the right edge: on a 1080px display with a 300px popup, left is at most 780.
			left = dis.widthPixels - width < left ? dis.widthPixels - width : left;
			// The service keeps a single popup, so any earlier one is hidden before it is
			// replaced.
			if(outer.service.popup != null)
				outer.service.popup.hide();
			WindowManager.LayoutParams lp = FloatingWindow.createLayoutParams(left, dialogTop, width, height, 1f, WindowType.alert);
			lp.windowAnimations = android.R.style.Animation_Dialog;
			// top is handed on so that the move action can place its drag window at the icon.
			outer.service.popup = new FloatingWindow(outer.service.context, R.layout.dialog_action, lp, false, new ActionDialogCallback(this, position, iconLayout, top));
			// Only the action popup gets an outside-touch listener.
			outer.service.popup.setUserTouchListener(new OutsideTouchListener(this));
			outer.service.popup.show();
			outer.lockTouch();
		}
		else {
			LinearLayout iconLayout = (LinearLayout) view.getParent();
			int top = (int) iconLayout.getY() + (outer.service.stackBottom ? 0 : (int) outer.service.wallpaperLayout.getY());
			int width = LauncherApp.dpToPx(150);
			int height = LauncherApp.dpToPx(150);
			int left = (int) iconLayout.getX() - (width - iconLayout.getWidth()) / 2;
			int dialogTop = top - height;
			if (dialogTop < 0)
				dialogTop = iconLayout.findViewById(R.id.icon).getHeight() + top;
			if (left < 0)
				left = 0;
			DisplayMetrics dis = new DisplayMetrics();
			outer.service.windowManager.getDefaultDisplay().getMetrics(dis);
			left = dis.widthPixels - width < left ? dis.widthPixels - width : left;
			if(outer.service.popup != null)
				outer.service.popup.hide();
			WindowManager.LayoutParams lp = FloatingWindow.createLayoutParams(left, dialogTop, width, height, 1f, WindowType.alert);
			lp.windowAnimations = android.R.style.Animation_Dialog;
			outer.service.popup = new FloatingWindow(outer.service.context, R.layout.dialog_app, lp, false, new DialogBinder(this, position, iconLayout, top));
			outer.service.popup.show();
			outer.lockTouch();
		}
		return true;
	}
}
