/*
 * Main settings screen. On first run it opens the info screen, installs the default icons, copies
 * icon1 as the down-button image with a stored rotation, and clears the "first" flag. Every
 * creation starts AppListService and records whether it is running. Toggle changes go to
 * ButtonConfig or the service, and three info entries share, rate, or send feedback.
 */
package app.telnovex;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.io.File;

import telnovex.pageindecator.infoActivity;

/**
 * 환경설정 액티비티
 */
public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	Context context = this;

	public void bindClickListener(String key) {
		Preference pref = findPreference(key);
		pref.setOnPreferenceClickListener(this);
	}

	public void bindChangeListener(String key) {
		Preference pref = findPreference(key);
		pref.setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LauncherApp.getBooleanPref("first", true)) {
			Intent intent = new Intent(context, infoActivity.class);
			startActivity(intent);

			LauncherApp.initDefaultIcons(context);
			String icon1 = context.getExternalFilesDir(null).getAbsolutePath() + "/icon1";
			String btnDown1 = SelectImgActivity.getButtonImagePath(true);
			LauncherApp.copyFile(new File(icon1), new File(btnDown1), true);
			// Rotation paired with the copied icon; SelectImgActivity reads it back under
			// downRotate.
			LauncherApp.putIntPref("downRotate", 318);
			LauncherApp.putBooleanPref("first", false);
		}
		Intent service = new Intent(this, AppListService.class);
		startService(service);

		// The running state is written before the XML is loaded, so the "service" toggle matches
		// the real service.
		LauncherApp.putBooleanPref("service", startReceiver.isServiceRunning(this.context));

		addPreferencesFromResource(R.xml.setting);
		bindChangeListener("start");
		bindChangeListener("notification");
		bindChangeListener("service");
		bindChangeListener("floatingEnable");
		bindChangeListener("swipeEnable");
		bindChangeListener("buttonHide");
		bindChangeListener("suEnable");

		bindClickListener("infoShare");
		bindClickListener("infoEmail");
		bindClickListener("infoRate");
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// 체크 표시를 바꾸지 않으려면 true를 반환 하지 않습니다.
		// 각각 키에 대해 액션을 실행합니다

		if (preference.getKey().equals("start")) {
			ButtonConfig.setStartOnBoot((Boolean) newValue);
		} else if (preference.getKey().equals("notification")) {
			ButtonConfig.setNotification((Boolean) newValue);
		} else if (preference.getKey().equals("floatingEnable")) {
			ButtonConfig.setFloatingEnabled((Boolean) newValue);
		} else if (preference.getKey().equals("service")) {
			if ((Boolean) newValue) {
				Intent service = new Intent(this, AppListService.class);
				startService(service);
			} else {
				Intent service = new Intent(this, AppListService.class);
				stopService(service);
			}
		} else if (preference.getKey().equals("swipeEnable")) {
			// Swipe and button-hide changes take effect only through a service restart.
			ButtonConfig.restartAppListService();
		} else if (preference.getKey().equals("buttonHide")) {
			ButtonConfig.restartAppListService();
		} else if (preference.getKey().equals("suEnable")) {
			if ((Boolean) newValue) {
				// Turning root on is not accepted here: returning false leaves the box unchecked,
				// and the confirm dialog's listener, given the preference, handles the request.
				LauncherApp.showConfirmDialog(context, getString(R.string.root_enable), getString(R.string.noti_root), android.R.drawable.ic_dialog_alert, new RootRequestClickListener(this,
						preference), null);
				return false;
			} else {
				// Turning root off also clears the flag on a live service instance, if one exists.
				if (AppListService.instance != null) {
					AppListService.instance.suEnable = false;
				}
			}
		}

		// Returning true lets the new value be stored.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// 각각 키에 대해 액션을 실행합니다
		if (preference.getKey().equals("infoShare")) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, LauncherApp.getShareText(getPackageName()));
			context.startActivity(Intent.createChooser(i, getString(R.string.word_share)));
		} else if (preference.getKey().equals("infoRate")) {
			LauncherApp.openMarket(context, getPackageName());
		} else if (preference.getKey().equals("infoEmail")) {
			String[] emails = new String[] { "feedback@mail.example" };

			String title = getString(R.string.app_name) + " " + getString(R.string.word_feedback);
			// The feedback body lists Android release, app version, brand, model and display
			// metrics, one per line.
			String contents = "ANDROID_VERSION=" + Build.VERSION.RELEASE + "\nAPP_VERSION_NAME=" + getString(R.string.version) + "\nBRAND=" + Build.BRAND + "\nPHONE_MODEL=" + Build.MODEL
					+ "\nDISPLAY_WIDTH : " + getResources().getDisplayMetrics().widthPixels + "\nDISPLAY_HEIGHT : "
					+ getResources().getDisplayMetrics().heightPixels + "\nDISPLAY_DENSITY : " + getResources().getDisplayMetrics().density;
			LauncherApp.sendEmail(context, emails, title, contents);
		}

		return false;
	}

	@Override
	protected void onResume() {
		// 떠 있는 창을 닫도록 서비스에 요청
		Intent i = new Intent("closeWin", null, this, AppListService.class);
		startService(i);
		super.onResume();
	}

}
