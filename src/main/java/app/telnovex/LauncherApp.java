/*
 * Application class built on AndroidHelper. It holds this app's default notification icon and
 * name, and adds a showNotification overload that supplies the default icon.
 */
package app.telnovex;

import android.content.Context;
import android.content.Intent;

import kjh.apisource.AndroidHelper;

public class LauncherApp extends AndroidHelper
{

    public LauncherApp()
    {
    }

    public static void showNotification(Context context, Intent intent, int id, String title, String text)
    {
        showNotification(context, intent, id, title, text, defaultIcon);
    }

    public void onCreate()
    {
        super.onCreate();
    }

    public static int defaultIcon = R.drawable.ic_launcher;
    public static int defaultName = R.string.app_name;

}
