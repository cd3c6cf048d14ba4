/*
 * Shows a toast whose formatted message carries the list's size; a three-entry list gives 3.
 */
package app.telnovex;

import java.util.List;

class KillToastTask implements Runnable {
    private final List list;

    KillToastTask(List list) {
        this.list = list;
    }

    @Override
    public void run() {
        LauncherApp.showToast(LauncherApp.formatString(R.string.toast_killfinishS, list.size()));
    }
}
