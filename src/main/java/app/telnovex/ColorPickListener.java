package app.telnovex;

import kjh.apisource.ColorPickCallback;

class ColorPickListener implements ColorPickCallback {
	final SelectImgActivity activity;

	ColorPickListener(SelectImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog dialog, int color) {
		// Keeps the picked color in pickedColor and previews it with the default filter mode.
		activity.pickedColor = color;
		activity.imageView.setColorFilter(activity.pickedColor);
	}
}
