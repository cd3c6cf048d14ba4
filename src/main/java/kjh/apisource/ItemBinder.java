/*
 * Contract ItemAdapter uses when it is built with a binder: it decides view reuse and fills each
 * row around the adapter's own highlight and checkbox steps; the adapter ignores bindItem's
 * result.
 */
package kjh.apisource;

import android.view.View;

/**
 * Binds one item view of an ItemAdapter. Called in the order isRecycled, onBindStart, bindItem,
 * onBindEnd.
 */
public interface ItemBinder {
	public boolean isRecycled(View view, int position);

	public void onBindStart(View view, int position);

	public boolean bindItem(View view, int position, Object item);

	public void onBindEnd(View view, int position);
}
