// Stand-in for the colour picker library's change listener (not served).
package afzkl.development.colorpickerview.view;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
