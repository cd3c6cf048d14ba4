/*
 * Color picker callback that stores the color in pickedColor and previews it with a MULTIPLY
 * filter. The multiply mode scales the image's own colors, so its shading stays visible.
 */
package app.telnovex;

import android.graphics.PorterDuff;
import kjh.apisource.ColorPickCallback;

class TintColorListener implements ColorPickCallback {
	final SelectImgActivity activity;
	TintColorListener(SelectImgActivity activity) { this.activity = activity; }
	@Override
	public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog dialog, int color) {
		activity.pickedColor = color;
		activity.imageView.setColorFilter(activity.pickedColor, PorterDuff.Mode.MULTIPLY);
	}
}
