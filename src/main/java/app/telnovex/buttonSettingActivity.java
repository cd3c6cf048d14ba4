/*
 * Settings screen for the floating button, loaded from setting_button_advanced. onCreate attaches
 * this activity as change or click listener to the listed keys and fills in the move-way summary.
 * onPreferenceChange applies each edit to ButtonConfig or to the running AppListService, and
 * rejects a button size that is not a number or out of range. onPreferenceClick opens the image
 * picker or prepares the opacity dialog's seek bar.
 */
package app.telnovex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.SeekBar;

public class buttonSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	SeekBar seekBar;
	CharSequence[] moveWayNames;
	/**
	 * Bound to the thread that creates the activity; OpacitySaveRunnable posted here runs after
	 * onPreferenceChange has returned.
	 */
	Handler handler = new Handler();

	// Parses the value and returns null (after a toast) when it is not a number or outside min..max.
	Integer checkRange(Object newValue, int min, int max)
	{
		Integer value = null;
		try
		{ value = LauncherApp.parseInteger((String) newValue); } catch (Exception ee) { }
		if (value != null)
		{
			// The bounds are inclusive: for buttonSize, 35 and 300 pass and 301 is rejected.
			if (value < min || value > max )
			{
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_outbound));
				value = null;
			}
		}
		else
		{
			LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_notnumber));
			value = null;
		}
		return value;

	}


	public void bindClickListener(String pref)
	{
		// findPreference returns null for a key missing from the loaded XML, and the call would
		// then throw, so every key bound here must exist there.
		findPreference(pref).setOnPreferenceClickListener(this);
	}

	public void bindChangeListener(String pref)
	{
		findPreference(pref).setOnPreferenceChangeListener(this);
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_button_advanced);
		bindChangeListener("buttonSize");
		bindChangeListener("buttonOpacity");
		bindChangeListener("buttonGravity");
		bindChangeListener("buttonPosition");
		bindChangeListener("buttonRotate");
		bindClickListener("buttonDownImage");
		// buttonOpacity gets both listeners: the click prepares its dialog's seek bar, and the
		// change queues the save.
		bindClickListener("buttonOpacity");
		bindChangeListener("buttonMoveWay");
		bindChangeListener("buttonHideFullscreen");
		
		moveWayNames = getResources().getTextArray(R.array.button_moving);
		// The stored int indexes moveWayNames directly, so it must lie within the button_moving
		// array; 2 is the fallback passed to getIntResource.
		findPreference("buttonMoveWay").setSummary(moveWayNames[LauncherApp.getIntPref("buttonMoveWay", LauncherApp.getIntResource(R.string.button_moving_default,2))]);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(preference.getKey().equals("buttonMoveWay"))
		{
			// An unparsable value shows entry 2. A running service gets the new moveWay at once,
			// while with no service only the preference is saved.
			preference.setSummary(moveWayNames[LauncherApp.parseInt((String) newValue, 2)]);
			if(AppListService.instance != null)
				
				AppListService.instance.floatingButton.moveWay = LauncherApp.parseInt((String) newValue, 2);
		}

		else if(preference.getKey().equals("buttonHideFullscreen"))
		{
			ButtonConfig.reloadService();
		}

		else if(preference.getKey().equals("buttonSize"))
		{
			// Returning false rejects the edit, so the stored size keeps its previous value.
			Integer value = checkRange(newValue, 35, 300);
			if (value != null)
				ButtonConfig.setButtonSize(value);
			else
				return false;
		}

		else if(preference.getKey().equals("buttonRotate"))
		{
			if(AppListService.instance != null)
				AppListService.instance.floatingButton.rotate = (Boolean) newValue;
		}

		else if(preference.getKey().equals("buttonOpacity"))
		{
			handler.post(new OpacitySaveRunnable(this));
		}

		else if(preference.getKey().equals("buttonGravity"))
		{
			ButtonConfig.setButtonGravity(LauncherApp.parseInt((String) newValue, 2));
		}

		else if(preference.getKey().equals("buttonPosition"))
		{
			ButtonConfig.setButtonPosition(LauncherApp.parseInt((String) newValue, 0));
		}

		// Every other key, and a size that passed the check, is accepted and stored.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("buttonDownImage"))
		{
			startActivity(new Intent(this,SelectImgActivity.class).putExtra("down", true));
		}

		else if(preference.getKey().equals("buttonOpacity"))
		{
			// Reads the seek bar from the opacity preference's dialog. It caps the range at 100
			// and sets the stored opacity, which defaults to 100.
			seekBar = (SeekBar) ((EditTextPreference) findPreference("buttonOpacity")).getDialog().findViewById(R.id.seekbar);
			seekBar.setMax(100);
			seekBar.setProgress(LauncherApp.parseInt(LauncherApp.getStringPref("buttonOpacity","100"),100));
		}

		return false;
	}
}
