package app.telnovex;

import kjh.apisource.ColorPickCallback;

/**
 * Accepts a picked text color and does nothing with it, so nothing is stored and nothing restarts.
 */
class IgnoreTextColorListener implements ColorPickCallback {
    final floatingSettingActivity owner;

    IgnoreTextColorListener(floatingSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog picker, int color) {
    }
}
