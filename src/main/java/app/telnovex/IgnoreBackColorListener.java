package app.telnovex;

import kjh.apisource.ColorPickCallback;

/**
 * Accepts a picked background color and does nothing with it, so nothing is stored and nothing
 * restarts.
 */
class IgnoreBackColorListener implements ColorPickCallback {
    final floatingSettingActivity owner;

    IgnoreBackColorListener(floatingSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog picker, int color) {
    }
}
