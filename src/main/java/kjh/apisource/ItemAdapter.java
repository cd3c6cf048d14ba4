/*
 * Adapts a List of arbitrary items to a list or grid view, inflating each row from one layout and
 * handing its binding to either an ItemBinder or an ItemViewCallback, whichever constructor was
 * used. getView binds the row, applies the highlight, sets the checkbox state and only then wires
 * click listeners when clickable is set. Single-select state lives in selected and multi-select
 * state in the checked array. Every mutator ends with notifyDataSetChanged, so all visible rows
 * rebind and highlight runs again.
 */
package kjh.apisource;

import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

/**
 * One adapter for every list and grid. Each item view is inflated from one layout and bound by an
 * ItemBinder or an ItemViewCallback. It keeps one selected index (-1 = none), or a check per row
 * in multi-select mode. The selected (or checked) item gets selColor as background and the others
 * normalColor; -1 means no colour. A Checkable with id android.R.id.checkbox in the item layout
 * shows the row's check in multi-select mode and is hidden otherwise.
 */
public class ItemAdapter extends BaseAdapter implements ChoiceListener {
	private final LayoutInflater inflater;
	private final int layout;
	/**
	 * Raw List: getItem returns entries as Object. The Object[] constructors wrap arrays with
	 * Arrays.asList, so the list is a fixed-size view backed by the caller's array.
	 */
	private final List items;
	private final int selColor;
	private final int normalColor;
	private final boolean clickable;
	/**
	 * The public constructors set one of binder and callback and pass null for the other; getView
	 * chooses its binding path by testing binder, and calls callback without a null check when
	 * binder is null.
	 */
	private final ItemBinder binder;
	private final ItemViewCallback callback;
	private ItemHighlightCallback highlightCallback;
	/**
	 * Boolean rather than boolean so entries may be null, which isChecked reads as unchecked.
	 */
	private Boolean[] checked;
	private boolean multiSelect;
	private int selected;

	public boolean showSelection;

	private ItemAdapter(Context context, int layout, List items, int selected, Boolean[] checked, int selColor,
			int normalColor, boolean showSelection, boolean clickable, ItemBinder binder, ItemViewCallback callback) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.items = items;
		this.selected = selected;
		this.checked = checked;
		// Multi-select is inferred from a checks array being supplied; the single-select
		// constructors pass null.
		this.multiSelect = checked != null;
		this.selColor = selColor;
		this.normalColor = normalColor;
		this.showSelection = showSelection;
		this.clickable = clickable;
		this.binder = binder;
		this.callback = callback;
	}

	public ItemAdapter(Context context, int layout, List items, int selected, int selColor, int normalColor,
			boolean showSelection, boolean clickable, ItemBinder binder) {
		this(context, layout, items, selected, null, selColor, normalColor, showSelection, clickable, binder, null);
	}

	public ItemAdapter(Context context, int layout, Object[] items, int selected, int selColor, int normalColor,
			boolean showSelection, boolean clickable, ItemBinder binder) {
		this(context, layout, Arrays.asList(items), selected, selColor, normalColor, showSelection, clickable, binder);
	}

	public ItemAdapter(Context context, int layout, List items, int selected, int selColor, int normalColor,
			boolean showSelection, boolean clickable, ItemViewCallback callback) {
		this(context, layout, items, selected, null, selColor, normalColor, showSelection, clickable, null, callback);
	}

	/** Multi-select form: checked holds the initial checks (null, or null entries, = unchecked). */
	public ItemAdapter(Context context, int layout, List items, Boolean[] checked, int selColor, int normalColor,
			boolean showSelection, ItemBinder binder) {
		// A missing checks array is replaced by one sized to the current list with all entries
		// null, so multi-select still starts on; clickable is forced false, so these rows get no
		// click listeners.
		this(context, layout, items, -1, checked == null ? new Boolean[items.size()] : checked, selColor,
				normalColor, showSelection, false, binder, null);
	}

	public ItemAdapter(Context context, int layout, Object[] items, Boolean[] checked, int selColor, int normalColor,
			boolean showSelection, ItemBinder binder) {
		this(context, layout, Arrays.asList(items), checked, selColor, normalColor, showSelection, binder);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A convertView is reused only when a binder exists and its isRecycled accepts it for this
		// position; with a callback, every call inflates a fresh view.
		View view = convertView != null && binder != null && binder.isRecycled(convertView, position) ? convertView
				: inflater.inflate(layout, parent, false);
		Object item = getItem(position);
		if (binder != null) {
			binder.onBindStart(view, position);
			binder.bindItem(view, position, item);
		} else {
			callback.prepareItem(view, position);
			callback.bindItem(view, position, item);
		}
		if (showSelection)
			highlight(view, position);
		View check = view.findViewById(android.R.id.checkbox);
		if (check instanceof Checkable) {
			// The check is set even while the box is hidden, so a later setMultiSelect only needs
			// the rebind it already triggers.
			check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
			((Checkable) check).setChecked(isChecked(position));
		}
		if (binder != null)
			binder.onBindEnd(view, position);
		if (clickable) {
			// The click first stores the position through setSelectedIndex, which rebinds every
			// row, and only then tells the callback.
			view.setOnClickListener(v -> {
				setSelectedIndex(position);
				if (callback != null)
					callback.onItemClick(v, position);
			});
			// A long click is wired only with a callback, and onItemLongClick's result decides
			// whether the long click is consumed.
			if (callback != null)
				view.setOnLongClickListener(v -> callback.onItemLongClick(v, position));
		}
		return view;
	}

	private void highlight(View view, int position) {
		// In multi-select the row's check decides; otherwise the row is lit only when it equals
		// selected. For example, selected = 2 lights row 2 and leaves every other row at
		// normalColor.
		boolean on = multiSelect ? isChecked(position) : position == selected;
		// The highlight callback is asked first. The adapter paints its own colour only when the
		// callback is absent or returns false, so a callback that returns true fully owns the
		// row's look.
		boolean handled = highlightCallback != null
				&& (on ? highlightCallback.onHighlight(view, position) : highlightCallback.onUnhighlight(view, position));
		int color = on ? selColor : normalColor;
		if (!handled && color != -1)
			view.setBackgroundColor(color);
	}

	/**
	 * Stores the position with no toggle and no range check, then rebinds all rows.
	 */
	public void setSelectedIndex(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selected;
	}

	/** Toggles: selecting the selected item clears the selection (or toggles its check in multi-select). */
	public void select(int position) {
		if (multiSelect) {
			onChoice(position);
		} else {
			// For example, with selected = 4, select(4) stores -1 and select(2) stores 2.
			setSelectedIndex(selected == position ? -1 : position);
		}
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
		notifyDataSetChanged();
	}

	public void setOnSelectListener(ItemHighlightCallback highlightCallback) {
		this.highlightCallback = highlightCallback;
		notifyDataSetChanged();
	}

	public boolean isChecked(int position) {
		// The length check covers positions beyond the array, for example rows added after it was
		// sized: they read as unchecked instead of throwing.
		return checked != null && position < checked.length && Boolean.TRUE.equals(checked[position]);
	}

	/** Toggles the check of a row. */
	@Override
	public void onChoice(int which) {
		// Created on demand so onChoice also works on an adapter that was built for single select;
		// it is sized to the count at that moment.
		if (checked == null)
			checked = new Boolean[getCount()];
		// Stores the negation of the current state, so a null entry becomes TRUE.
		checked[which] = !isChecked(which);
		notifyDataSetChanged();
	}
}
