package app.telnovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
    public static void handleImageResult(int i, int j, Intent intent)
    {
        if(i == 0 && j == -1 && intent != null)
        {
            java.io.File file = new File((new StringBuilder()).append(ButtonConfig.getWallpaperPath()).append("_temp").toString());
            java.io.File file1 = new File(ButtonConfig.getWallpaperPath());
            LauncherApp.copyFile(file, file1, true);
            AndroidHelper.putBooleanPref("floatingBackSwitch", true);
            ButtonConfig.restartAppListService();
        }
    }

    public static void cropImage(Activity activity, Uri uri)
    {
        Point point = LauncherApp.getScreenSize();
        point.y = (point.y - LauncherApp.getStatusBarHeight()) - ButtonConfig.getDefaultMargin();
        String s = (new StringBuilder()).append(ButtonConfig.getWallpaperPath()).append("_temp").toString();
        LauncherApp.startImageCrop(activity, uri, s, 0, point, point, true);
    }

    public static void pickImage(Activity activity, boolean flag)
    {
        Point point = LauncherApp.getScreenSize();
        point.y = (point.y - LauncherApp.getStatusBarHeight()) - ButtonConfig.getDefaultMargin();
        String s = (new StringBuilder()).append(ButtonConfig.getWallpaperPath()).append("_temp").toString();
        if(!LauncherApp.startImagePick(activity, 0, point, point, s, true))
            LauncherApp.showToastAndLog("error");
    }

    void updateSummaries()
    {
        Preference preference = findPreference("floatingAnimationType");
        String s = LauncherApp.getStringPref("floatingAnimationType", getString(R.string.pageAnimationDefault));
        preference.setSummary(pageAnimationNames[LauncherApp.parseInt(s, 0)]);
        Preference preference1 = findPreference("floatingOpenAnimation");
        String s1 = LauncherApp.getStringPref("floatingOpenAnimation", getString(R.string.openAnimationDefault));
        preference1.setSummary(openAnimationNames[LauncherApp.parseInt(s1, 1)]);
    }

    public void bindClickListener(String s)
    {
        Preference preference = findPreference(s);
        preference.setOnPreferenceClickListener(this);
    }

    public void bindChangeListener(String s)
    {
        Preference preference = findPreference(s);
        preference.setOnPreferenceChangeListener(this);
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        handleImageResult(i, j, intent);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.setting_floating);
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
        pageAnimationNames = getResources().getTextArray(R.array.pageAnimation);
        openAnimationNames = getResources().getTextArray(R.array.openAnimation);
        updateSummaries();
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag = false;
        if(preference.getKey().equals("floatingStackBottom"))
        {
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingOpacity"))
        {
            handler.post(new FloatingOpacityRunnable(this));
            return true;
        }
        if(preference.getKey().equals("floatingBackSwitch"))
        {
            findPreference("floatingBackColor").setEnabled(!((Boolean)obj).booleanValue());
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingAnimationType"))
        {
            preference.setSummary(pageAnimationNames[LauncherApp.parseInt((String)obj, 0)]);
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingOpenAnimation"))
        {
            preference.setSummary(openAnimationNames[LauncherApp.parseInt((String)obj, 0)]);
            ButtonConfig.restartAppListService();
            return true;
        }
        if(preference.getKey().equals("floatingUpClose"))
        {
            if(AppListService.instance != null)
            {
                AppListService applistservice = AppListService.instance;
                Boolean boolean1 = (Boolean)obj;
                applistservice.upClose = boolean1;
            }
        }
        flag = true;
        return flag;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = false;
        if(preference.getKey().equals("floatingBackColor"))
        {
            Context context = this.context;
            int i = ButtonConfig.readInt("floatingBackColor", 0xff000000);
            CharSequence charsequence = preference.getTitle();
            String s = charsequence.toString();
            FloatingBackColorListener floatingbackcolorlistener = new FloatingBackColorListener(this);
            LauncherApp.showColorPicker(context, i, s, true, floatingbackcolorlistener, new IgnoreBackColorListener(this));
        } else
        if(preference.getKey().equals("floatingTextColor"))
        {
            Context context1 = this.context;
            int j = ButtonConfig.readInt("floatingTextColor", 0xffffffff);
            CharSequence charsequence1 = preference.getTitle();
            String s1 = charsequence1.toString();
            FloatingTextColorListener floatingtextcolorlistener = new FloatingTextColorListener(this);
            IgnoreTextColorListener ignoretextcolorlistener = new IgnoreTextColorListener(this);
            LauncherApp.showColorPicker(context1, j, s1, false, floatingtextcolorlistener, ignoretextcolorlistener);
        } else
        if(preference.getKey().equals("floatingOpacity"))
        {
            seekBar = (SeekBar)((EditTextPreference)findPreference("floatingOpacity")).getDialog().findViewById(R.id.seekbar);
            seekBar.setMax(100);
            seekBar.setProgress(ButtonConfig.readInt("floatingOpacity", 0x5a));
        } else
        if(preference.getKey().equals("floatingImage"))
        {
            pickImage(this, true);
        }
        return flag;
    }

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
