/*
 * Trampoline activity that switches to the most recent other app. start launches it in a fresh
 * task excluded from recents. onResume picks a recent task, brings it to the front or relaunches
 * it, then finishes at once. If a normal launch fails and the suEnable preference is on, it starts
 * the activity as root on its own thread. Every outcome ends in a toast.
 */
package app.telnovex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public class gobackActivity extends Activity
{

    static void start(Context context)
    {
        context.startActivity(new Intent(context, gobackActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void startActivityAsRoot(String packageName, String activityName)
    {
        new Thread(new StartActivityRunnable(this, packageName, activityName)).start();
    }

    void bringTaskToFront()
    {
        // moveTaskToFront and RECENT_IGNORE_UNAVAILABLE exist only from Honeycomb, so older
        // versions just get a toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> list = activityManager.getRecentTasks(8, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            if(list != null && list.size() >= 2)
            {
                // skip the first two entries and take the first task that is neither a launcher nor this app
                ActivityManager.RecentTaskInfo recentTask = null;
                for(int j = 2; j < list.size(); j++)
                {
                    // A task is passed over if its package name contains "launcher" or equals this
                    // app's package; the first remaining one is used.
                    if(!list.get(j).baseIntent.getComponent().getPackageName().contains("launcher")
                            && !list.get(j).baseIntent.getComponent().getPackageName().equals(getPackageName()))
                    {
                        recentTask = list.get(j);
                        break;
                    }
                }
                if(recentTask != null)
                {
                    // An id of -1 marks a task that is not currently running, so it is started
                    // from its base intent instead of being moved forward.
                    if(recentTask.id == -1)
                    {
                        try
                        {
                            startActivity(recentTask.baseIntent);
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                            if(LauncherApp.getBooleanPref("suEnable", false))
                            {
                                String s = recentTask.baseIntent.getComponent().getPackageName();
                                String s1 = recentTask.baseIntent.getComponent().getClassName();
                                startActivityAsRoot(s, s1);
                            } else
                            {
                                LauncherApp.showToastAndLog(LauncherApp.getStringRes(R.string.toast_notstart));
                            }
                        }
                    } else
                    {
                        activityManager.moveTaskToFront(recentTask.persistentId, 0);
                    }
                    LauncherApp.showToastAndLog(recentTask.baseIntent.getComponent().getPackageName());
                    return;
                }
                // Reached when every entry from index 2 on was filtered out, which includes a list
                // of exactly two entries.
                LauncherApp.showToastAndLog(LauncherApp.getStringRes(R.string.toast_nopossible));
                return;
            }
            LauncherApp.showToastAndLog(LauncherApp.getStringRes(R.string.toast_norecent));
        } else
        {
            LauncherApp.showToastAndLog(LauncherApp.getStringRes(R.string.toast_notversion));
        }
    }

    /**
     * The switch runs on every resume, and the activity finishes right after it.
     */
    protected void onResume()
    {
        super.onResume();
        bringTaskToFront();
        finish();
    }
}
