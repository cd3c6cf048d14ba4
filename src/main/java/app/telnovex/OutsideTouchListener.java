package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final GridHolder owner;

	OutsideTouchListener(GridHolder setPopupInnerMode) {
		owner = setPopupInnerMode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_OUTSIDE arrives only for touches outside the popup's window.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.folder.window.popup.dismiss();
		}
		return false;
	}
}
