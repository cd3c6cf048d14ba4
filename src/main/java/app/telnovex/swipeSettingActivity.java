/*
 * Settings screen for swipe options. It loads the preference XML and registers itself as the
 * change listener for each swipe key. After an accepted change it asks ButtonConfig to reload the
 * service. Four numeric keys are parsed and range-checked first, and returning false from the
 * change callback rejects a bad value so it is not stored.
 */
package app.telnovex;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class swipeSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	/**
	 * Returns the value if it lies in min..max inclusive, otherwise null with a toast. A parse
	 * failure or a non-String value shows the not-a-number toast, and "30" checked against 35..400
	 * shows the out-of-range toast.
	 */
	Integer parseInRange(Object newValue, int min, int max)
	{
		Integer value = null;
		try
		{
			value = LauncherApp.parseInteger((String)newValue);
		}
		catch(Exception e)
		{

		}
		if(value != null)
		{
			if(value < min || value > max)
			{
				value = null;
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_outbound));
			}
		}
		else
			LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_notnumber));
		return value;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// These keys have no value check, so any change reloads.
		if (preference.getKey().equals("swipeDown") || preference.getKey().equals("swipeLock") || preference.getKey().equals("swipeVibrateDown") || preference.getKey().equals("swipeVibrateMove"))
			ButtonConfig.reloadService();
		else if(preference.getKey().equals("swipeWidth"))
		{
			// Width must be 35 to 400, height 10 to 100, and swipeW and swipeH 50 to 300.
			if(parseInRange(newValue, 35, 400) != null)
				ButtonConfig.reloadService();
			else
				return false;
		}
		else if(preference.getKey().equals("swipeHeight"))
		{
			if(parseInRange(newValue, 10, 100) != null)
				ButtonConfig.reloadService();
			else
				return false;
		}
		else if(preference.getKey().equals("swipeW"))
		{
			if(parseInRange(newValue, 50, 300) != null)
				ButtonConfig.reloadService();
			else
				return false;
		}
		else if(preference.getKey().equals("swipeH"))
		{
			if(parseInRange(newValue, 50, 300) != null)
				ButtonConfig.reloadService();
			else
				return false;
		}
		else if(preference.getKey().equals("swipeLong"))
			ButtonConfig.reloadService();
		else if(preference.getKey().equals("swipeInform"))
			ButtonConfig.reloadService();
		// Keys not matched above are accepted without a reload.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Returning false leaves clicks to the default preference behaviour.
		return false;
	}
	
	/**
	 * The key must exist in the loaded XML, since the found preference is used directly.
	 */
	public void bindChangeListener(String key)
	{
		findPreference(key).setOnPreferenceChangeListener(this);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The XML must be loaded before any listener is bound.
		addPreferencesFromResource(R.xml.setting_swipe_advanced);
		bindChangeListener("swipeDown");
		bindChangeListener("swipeLock");
		bindChangeListener("swipeVibrateDown");
		bindChangeListener("swipeVibrateMove");
		bindChangeListener("swipeW");
		bindChangeListener("swipeWidth");
		bindChangeListener("swipeH");
		bindChangeListener("swipeHeight");
		bindChangeListener("swipeLong");
		bindChangeListener("swipeInform");
	}	
}
