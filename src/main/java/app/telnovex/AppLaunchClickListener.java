/*
 * Handles a tap on one app entry in the grid. It hides the floating view through the adapter's
 * service, then tries to launch the entry's app with the service's context.
 */
package app.telnovex;

import android.view.View;

import kjh.apisource.AndroidHelper;

class AppLaunchClickListener implements View.OnClickListener {
	final AppGridAdapter outer;
	private final ShortcutItem app;
	private final int position;

	AppLaunchClickListener(AppGridAdapter adapter, ShortcutItem app, int position) {
		super();
		outer = adapter;
		this.app = app;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Hiding comes first, so the floating view closes whether or not the launch succeeds.
		outer.service.hideFloating();
		// A false result from launch is taken to mean the app is gone. Its grid entry at position
		// is removed and a toast is shown.
		if (!app.launch(outer.service.context)) {
			outer.removeItem(position);
			LauncherApp.showToast(AndroidHelper.getStringRes(R.string.toast_appdeleted));
		}
	}
}
