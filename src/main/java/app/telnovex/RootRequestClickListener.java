/*
 * Confirm handler that runs su. If starting that process does not throw, it restarts the app list
 * service, stores suEnable as true and ticks the preference. On any exception it logs the error
 * and shows the not-root toast.
 */
package app.telnovex;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class RootRequestClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final Preference preference;

	RootRequestClickListener(SettingActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Runtime.getRuntime().exec("su");
			ButtonConfig.restartAppListService();
			LauncherApp.putBooleanPref("suEnable", true);
			((CheckBoxPreference) preference).setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
			LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_notroot));
		}
	}
}
