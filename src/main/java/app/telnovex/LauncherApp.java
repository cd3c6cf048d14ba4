package app.telnovex;

import android.content.Context;
import android.content.Intent;

import kjh.apisource.AndroidHelper;

public class LauncherApp extends AndroidHelper
{

    public LauncherApp()
    {
    }

    public static void showNotification(Context context, Intent intent, int i, String s, String s1)
    {
        int j = defaultIcon;
        showNotification(context, intent, i, s, s1, j);
    }

    public void onCreate()
    {
        super.onCreate();
    }

    public static int defaultIcon = R.drawable.ic_launcher;
    public static int defaultName = R.string.app_name;

}
