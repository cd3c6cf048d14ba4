/*
 * Preference screen with eight button slots, each stored under its own key. Clicking a slot opens
 * InsertAppActivity with that key and the preference title. onResume rebuilds every summary from
 * the stored string through ShortcutItem.parse and encode, so a choice made there shows up on
 * return.
 */
package app.telnovex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * 버튼마다 실행할 앱을 고르는 설정 화면
 */
public class SelectSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	Context context = this;
	PackageManager packageManager;

	public void bindClickListener(String key) {
		// The key must exist in the preference XML; otherwise findPreference returns null.
		Preference pref = findPreference(key);
		pref.setOnPreferenceClickListener(this);
	}

	void updateSummary(String key) {
		Preference pref = findPreference(key);
		String body = LauncherApp.getStringPref(key, null);
		// The stored string is parsed and encoded again instead of being shown raw.
		String string = ShortcutItem.encode(ShortcutItem.parse(body));
		pref.setSummary(string);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_select_apps);
		packageManager = getPackageManager();
		bindClickListener("appUp");
		bindClickListener("appLeft");
		bindClickListener("appRight");
		bindClickListener("appUpLeft");
		bindClickListener("appUpRight");
		bindClickListener("appUpUp");
		bindClickListener("appUpUpLeft");
		bindClickListener("appUpUpRight");
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		InsertAppActivity.launchWithKey(context, preference.getKey(), preference.getTitle().toString());
		// Returning false leaves the default click handling in place.
		return false;
	}

	@Override
	protected void onResume() {
		updateSummary("appUp");
		updateSummary("appLeft");
		updateSummary("appRight");
		updateSummary("appUpLeft");
		updateSummary("appUpRight");
		updateSummary("appUpUp");
		updateSummary("appUpUpLeft");
		updateSummary("appUpUpRight");
		super.onResume();
	}

}
