/*
 * Single-method contract that hands a ColorPickerDialog and its chosen colour integer back to the
 * caller.
 */
package kjh.apisource;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

/**
 * Receives the colour of a colour picker dialog when it is confirmed or cancelled.
 */
public interface ColorPickCallback {
	public void onColorChanged(ColorPickerDialog dialog, int color);
}
