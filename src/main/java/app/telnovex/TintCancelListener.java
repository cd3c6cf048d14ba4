package app.telnovex;

import kjh.apisource.ColorPickCallback;

class TintCancelListener implements ColorPickCallback {
	final SelectImgActivity activity;
	TintCancelListener(SelectImgActivity activity) { this.activity = activity; }
	/**
	 * Ignores the callback, leaving pickedColor and the preview unchanged.
	 */
	@Override
	public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog dialog, int color) {
	}
}
