/*
 * Lets a caller draw selection itself; ItemAdapter calls one of these per row, only while
 * showSelection is set.
 */
package kjh.apisource;

import android.view.View;

/**
 * Told when an item view is drawn selected or not. Returning false lets the adapter apply its
 * default background colour as well.
 */
public interface ItemHighlightCallback {
	public boolean onHighlight(View view, int position);

	public boolean onUnhighlight(View view, int position);
}
