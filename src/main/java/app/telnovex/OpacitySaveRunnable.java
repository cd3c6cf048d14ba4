package app.telnovex;

/**
 * Stores the seek bar's progress as the button opacity preference, then passes it to ButtonConfig,
 * which caches it and restarts a running service.
 */
class OpacitySaveRunnable implements Runnable {
    final buttonSettingActivity owner;

    OpacitySaveRunnable(buttonSettingActivity owner) {
        this.owner = owner;
    }

    public void run() {
        LauncherApp.putString("buttonOpacity", String.valueOf(this.owner.seekBar.getProgress()));
        ButtonConfig.setButtonOpacity(this.owner.seekBar.getProgress());
    }
}
