package app.telnovex;

import kjh.apisource.ColorPickCallback;

/**
 * Stores each picked floating-window text color as a string preference, then restarts a running
 * AppListService so it reads the color.
 */
class FloatingTextColorListener implements ColorPickCallback {
    final floatingSettingActivity owner;

    FloatingTextColorListener(floatingSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog picker, int color) {
        LauncherApp.putString("floatingTextColor", String.valueOf(color));
        ButtonConfig.restartAppListService();
    }
}
