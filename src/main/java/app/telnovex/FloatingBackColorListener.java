/*
 * Stores each picked floating-window background color as a string preference, then restarts a
 * running AppListService so it reads the new color.
 */
package app.telnovex;

import kjh.apisource.ColorPickCallback;

class FloatingBackColorListener implements ColorPickCallback {
    final floatingSettingActivity owner;

    FloatingBackColorListener(floatingSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(afzkl.development.colorpickerview.dialog.ColorPickerDialog picker, int color) {
        LauncherApp.putString("floatingBackColor", String.valueOf(color));
        ButtonConfig.restartAppListService();
    }
}
