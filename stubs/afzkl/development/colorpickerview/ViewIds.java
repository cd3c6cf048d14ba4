// Stand-in for the colour picker library's view id holder: points at this app's R.
package afzkl.development.colorpickerview;

import app.telnovex.R;

public final class ViewIds {
	public static final int color_picker_view = R.id.color_picker_view;
	public static final int color_panel_old = R.id.color_panel_old;
	public static final int color_panel_new = R.id.color_panel_new;
	public static final int dialog_color_picker_extra_layout_landscape = R.id.dialog_color_picker_extra_layout_landscape;
}
