/*
 * Settings screen for the floating app window. It loads preferences from XML, binds click and
 * change listeners by key, and applies most changes by restarting AppListService through
 * ButtonConfig. A background image is picked or cropped into a file named after the wallpaper path
 * plus "_temp", using request code 0. onActivityResult copies that file over the real one only on
 * success. Colour keys open a colour picker, and the animation keys show the chosen entry's name
 * as their summary.
 */
package app.telnovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.SeekBar;

import java.io.File;

import kjh.apisource.AndroidHelper;

public class floatingSettingActivity extends PreferenceActivity
    implements Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener
{
    /**
     * Only a successful result for request code 0 that carries data replaces the image. After
     * copying the temporary file over the real wallpaper path, it turns floatingBackSwitch on and
     * restarts the service. A cancelled pick leaves the old image and switch untouched.
     */
    public static void handleImageResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 0 && resultCode == RESULT_OK && data != null)
        {
            LauncherApp.copyFile(new File(ButtonConfig.getWallpaperPath() + "_temp"), new File(ButtonConfig.getWallpaperPath()), true);
            AndroidHelper.putBooleanPref("floatingBackSwitch", true);
            ButtonConfig.restartAppListService();
        }
    }

    public static void cropImage(Activity activity, Uri uri)
    {
        Point point = LauncherApp.getScreenSize();
        // The target is the full screen width, and the screen height less the status bar and the
        // default margin. For example, 1920 - 48 - 100 = 1772 for a 1920-tall screen with those
        // values.
        point.y = (point.y - LauncherApp.getStatusBarHeight()) - ButtonConfig.getDefaultMargin();
        LauncherApp.startImageCrop(activity, uri, ButtonConfig.getWallpaperPath() + "_temp", 0, point, point, true);
    }

    public static void pickImage(Activity activity, boolean flag)
    {
        Point point = LauncherApp.getScreenSize();
        point.y = (point.y - LauncherApp.getStatusBarHeight()) - ButtonConfig.getDefaultMargin();
        // Uses the same temporary file and request code 0 as cropImage, so handleImageResult
        // covers both. A failed start only shows an "error" toast.
        if(!LauncherApp.startImagePick(activity, 0, point, point, ButtonConfig.getWallpaperPath() + "_temp", true))
            LauncherApp.showToastAndLog("error");
    }

    /**
     * The stored animation values are strings parsed as indexes into the name arrays, with 0 and 1
     * as the fallbacks passed to parseInt.
     */
    void updateSummaries()
    {
        Preference pageAnimationPref = findPreference("floatingAnimationType");
        String pageAnimation = LauncherApp.getStringPref("floatingAnimationType", getString(R.string.pageAnimationDefault));
        pageAnimationPref.setSummary(pageAnimationNames[LauncherApp.parseInt(pageAnimation, 0)]);
        Preference openAnimationPref = findPreference("floatingOpenAnimation");
        String openAnimation = LauncherApp.getStringPref("floatingOpenAnimation", getString(R.string.openAnimationDefault));
        openAnimationPref.setSummary(openAnimationNames[LauncherApp.parseInt(openAnimation, 1)]);
    }

    public void bindClickListener(String key)
    {
        findPreference(key).setOnPreferenceClickListener(this);
    }

    public void bindChangeListener(String key)
    {
        findPreference(key).setOnPreferenceChangeListener(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        handleImageResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.setting_floating);
        // While an image background is switched on, the background colour choice is disabled, as
        // onPreferenceChange also does when the switch flips.
        if(LauncherApp.getBooleanPref("floatingBackSwitch", false))
            findPreference("floatingBackColor").setEnabled(false);
        bindClickListener("floatingImage");
        bindClickListener("floatingOpacity");
        bindChangeListener("floatingOpacity");
        bindClickListener("floatingBackColor");
        bindClickListener("floatingTextColor");
        bindChangeListener("floatingStackBottom");
        bindChangeListener("floatingUpClose");
        bindChangeListener("floatingAnimationType");
        bindChangeListener("floatingBackSwitch");
        bindChangeListener("floatingOpenAnimation");
        // Both name arrays must be loaded before updateSummaries indexes them.
        pageAnimationNames = getResources().getTextArray(R.array.pageAnimation);
        openAnimationNames = getResources().getTextArray(R.array.openAnimation);
        updateSummaries();
    }

    /**
     * Every key returns true, so the new value is stored. floatingUpClose is written straight into
     * the running service instance without a restart, and only when that instance exists.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if(preference.getKey().equals("floatingStackBottom"))
        {
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingOpacity"))
        {
            // Opacity is applied by a runnable posted to this activity's handler rather than by a
            // restart.
            handler.post(new FloatingOpacityRunnable(this));
            return true;
        }
        if(preference.getKey().equals("floatingBackSwitch"))
        {
            // Turning the image switch on disables the colour preference, and turning it off
            // enables it again.
            findPreference("floatingBackColor").setEnabled(!(Boolean)newValue);
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingAnimationType"))
        {
            preference.setSummary(pageAnimationNames[LauncherApp.parseInt((String)newValue, 0)]);
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingOpenAnimation"))
        {
            preference.setSummary(openAnimationNames[LauncherApp.parseInt((String)newValue, 0)]);
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingUpClose"))
        {
            if(AppListService.instance != null)
            {
                AppListService.instance.upClose = (Boolean)newValue;
            }
        }
        return true;
    }

    /**
     * The background and text colour pickers start from the stored colours, black and white by
     * default.
     */
    public boolean onPreferenceClick(Preference preference)
    {
        if(preference.getKey().equals("floatingBackColor"))
        {
            LauncherApp.showColorPicker(context, ButtonConfig.readInt("floatingBackColor", Color.BLACK), preference.getTitle().toString(),
                    true, new FloatingBackColorListener(this), new IgnoreBackColorListener(this));
        } else
        if(preference.getKey().equals("floatingTextColor"))
        {
            LauncherApp.showColorPicker(context, ButtonConfig.readInt("floatingTextColor", Color.WHITE), preference.getTitle().toString(),
                    false, new FloatingTextColorListener(this), new IgnoreTextColorListener(this));
        } else
        if(preference.getKey().equals("floatingOpacity"))
        {
            // Prepares the opacity dialog's seek bar with a range of 0 to 100, starting at the
            // stored opacity or 90.
            seekBar = (SeekBar)((EditTextPreference)findPreference("floatingOpacity")).getDialog().findViewById(R.id.seekbar);
            seekBar.setMax(100);
            seekBar.setProgress(ButtonConfig.readInt("floatingOpacity", 90));
        } else
        if(preference.getKey().equals("floatingImage"))
        {
            pickImage(this, true);
        }
        // Always returns false, so the preferences' default click handling is not suppressed.
        return false;
    }

    /**
     * handler and context are set in the constructor; context is this activity and is passed to
     * the colour picker.
     */
    Handler handler;
    Context context;
    SeekBar seekBar;
    CharSequence pageAnimationNames[];
    CharSequence openAnimationNames[];


    public floatingSettingActivity()
    {
        handler = new Handler();
        context = this;
    }
}
