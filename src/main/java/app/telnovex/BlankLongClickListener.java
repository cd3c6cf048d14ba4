/*
 * Consumes every long click by returning true and does nothing else.
 */
package app.telnovex;

import android.view.View;

class BlankLongClickListener implements View.OnLongClickListener {
	final AppGridAdapter outer;

	BlankLongClickListener(AppGridAdapter adapter) {
		super();
		outer = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
