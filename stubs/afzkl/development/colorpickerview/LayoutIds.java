// Stand-in for the colour picker library's layout id holder: points at this app's R.
package afzkl.development.colorpickerview;

import app.telnovex.R;

public final class LayoutIds {
	public static final int dialog_color_picker = R.layout.dialog_color_picker;
}
