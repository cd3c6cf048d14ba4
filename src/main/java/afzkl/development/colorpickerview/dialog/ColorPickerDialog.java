/*
 * Alert dialog that shows a color picker beside two panels, one for the starting color and one for
 * the live selection. buildContent inflates the layout, finds the picker and both panels, pads
 * them to line up with the picker's drawing offset, and registers the dialog as the picker's color
 * listener. After that, each change updates the new-color panel and is passed on to the optional
 * caller listener. getColor reads the current choice straight from the picker.
 */
package afzkl.development.colorpickerview.dialog;

import afzkl.development.colorpickerview.R;
import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;
import afzkl.development.colorpickerview.view.OnColorChangedListener;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * <p>
 * A simple dialog containing a {@link ColorPickerView}.
 * </p>
 *
 */
public class ColorPickerDialog extends AlertDialog implements OnColorChangedListener {

    private ColorPickerView colorPickerView;
    private ColorPanelView newColorPanel;
    private ColorPanelView oldColorPanel;

    /**
     * May be null; onColorChanged checks it before forwarding.
     */
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        this(context, initialColor, null);
        initWindow(initialColor);
    }

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        this.listener = listener;
        initWindow(initialColor);
    }

    private void initWindow(int initialColor) {
        getWindow().setFormat(PixelFormat.RGBA_8888);
        buildContent(initialColor);
    }

    private void buildContent(int initialColor) {
		View dialogView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.dialog_color_picker, null);
        setView(dialogView);
        setTitle("Pick a Color");

        LinearLayout extraLayout= (LinearLayout)dialogView.
                findViewById(R.id.dialog_color_picker_extra_layout_landscape);

        // A non-null landscape extra layout selects the landscape arrangement below, which pads
        // only on the right and drops the title.
        boolean hideOldColor= extraLayout!=null;

        colorPickerView = (ColorPickerView) dialogView.findViewById(R.id.color_picker_view);
        oldColorPanel = (ColorPanelView) dialogView.findViewById(R.id.color_panel_old);
        newColorPanel = (ColorPanelView) dialogView.findViewById(R.id.color_panel_new);

        // Pads the panels' parent row by the picker's drawing offset on both sides, so the panels
        // line up with the area the picker draws in. For example, an offset of 12.6 rounds to 13
        // px.
        if(!hideOldColor) {
            ((LinearLayout) oldColorPanel.getParent()).setPadding(
                    Math.round(colorPickerView.getDrawingOffset()),
                    0,
                    Math.round(colorPickerView.getDrawingOffset()),
                    0);
        }else {
            extraLayout.setPadding(
                    0,
                    0,
                    Math.round(colorPickerView.getDrawingOffset()),
                    0);

            setTitle(null);
        }

        // Only newColorPanel follows changes; oldColorPanel keeps initialColor so the two can be
        // compared.
        colorPickerView.setOnColorChangedListener(this);
        oldColorPanel.setColor(initialColor);
        colorPickerView.setColor(initialColor, true);

    }

    /**
     * Reads from the picker rather than from a panel, so it returns the current selection even if
     * no change callback has fired.
     */
    public int getColor() {
        return colorPickerView.getColor();
    }

    @Override
    public void onColorChanged(int color) {
        newColorPanel.setColor(color);
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }
    
    /**
     * Passes straight through to the picker's own alpha slider setting.
     */
    public void setAlphaSliderVisible(boolean visible) {
        colorPickerView.setAlphaSliderVisible(visible);
    }
}
