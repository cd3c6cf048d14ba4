/*
 * Stops apps from a tap on a running-app cell. With root, position 0 stops every currentApps entry
 * from index 1 on, and KillAllRunnable then resets the list; any other position stops one package.
 * The stopping flag turns away new requests while a stop is under way. Without root, it asks the
 * system to kill the package's background processes instead.
 */
package app.telnovex;

import android.view.View;

import kjh.apisource.AndroidHelper;

class KillAppClickListener implements View.OnClickListener {
    final AppGridAdapter page;

    private final int position;
    private final String packageName;

    KillAppClickListener(AppGridAdapter adapter, int position, String packageName) {
        this.page = adapter;
        this.position = position;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        if (page.service.suEnable) {
            if (page.service.stopping) {
                LauncherApp.showToast(AndroidHelper.getStringRes(R.string.toast_stoppingapp));
            } else if (position == 0) {
                page.service.stopping = true;
                page.service.hideFloating();
                AppListService.forceStopPackages(page.service.currentApps, 1, new KillAllRunnable(this));
            } else {
                page.service.stopping = true;
                page.service.forceStopPackage(packageName, position);
            }
        } else {
            LauncherApp.killBackgroundProcess(page.service.context, (String) page.runningPackages.get(position));
            LauncherApp.showToast(page.service.getString(R.string.toast_killBack));
        }
    }
}
