/*
 * Runs when the bulk force-stop finishes. It toasts currentApps.size() - 1 as the count, because
 * index 0 is not a stopped app. It then resets the list to a single empty entry at index 0,
 * refreshes the adapter and clears stopping.
 */
package app.telnovex;

class KillAllRunnable implements Runnable {
    final KillAppClickListener parent;

    KillAllRunnable(KillAppClickListener killAppClickListener) {
        this.parent = killAppClickListener;
    }

    @Override
    public void run() {
        try {
            LauncherApp.showToast(LauncherApp.formatString(R.string.toast_killfinishS, parent.page.service.currentApps.size() - 1));
            parent.page.service.currentApps.clear();
            parent.page.service.currentApps.add("");
            parent.page.service.currentAdapter.notifyDataSetChanged();
            parent.page.service.stopping = false;
        } catch (Exception e) {
        }
    }
}
