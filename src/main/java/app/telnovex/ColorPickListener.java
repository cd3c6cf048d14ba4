package app.telnovex;

import kjh.apisource.ColorPickCallback;

class ColorPickListener implements ColorPickCallback {
	final SelectImgActivity activity;

	ColorPickListener(SelectImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog dialog, int color) {
		// Keeps the picked color in colorIndex and previews it with the default filter mode.
		activity.colorIndex = color;
		activity.imageView.setColorFilter(activity.colorIndex);
	}
}
