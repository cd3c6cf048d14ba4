package app.telnovex;

/**
 * Saves the seek bar's progress as the floating window opacity, then restarts a running
 * AppListService.
 */
class FloatingOpacityRunnable implements Runnable {
    final floatingSettingActivity owner;

    FloatingOpacityRunnable(floatingSettingActivity owner) {
        this.owner = owner;
    }

    public void run() {
        LauncherApp.putString("floatingOpacity", String.valueOf(this.owner.seekBar.getProgress()));
        ButtonConfig.restartAppListService();
    }
}
