/*
 * Force-stops one package by writing an am force-stop command into a su process. It then waits for
 * that process to exit and posts a StopAppRunnable, carrying the same package and position, to the
 * service's handler.
 */
package app.telnovex;

import java.io.DataOutputStream;

class ForceStopPackageRunnable 
implements Runnable
{
    final AppListService service;

    ForceStopPackageRunnable(AppListService service, String packageName, int position)
    {
        this.service = service;
        this.packageName = packageName;
        this.position = position;
    }

    public void run()
    {
        try
        {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream stream = new DataOutputStream(process.getOutputStream());
            stream.writeBytes("adb shell\n");
            stream.flush();
            stream.writeBytes("am force-stop " + packageName + "\n");
            stream.flush();
            stream.close();
            // Blocking until the shell exits means the follow-up is posted only after the command
            // has run. Any exception skips the post entirely and is only printed.
            process.waitFor();
            service.handler.post(new StopAppRunnable(this, position, packageName));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private final String packageName;
    private final int position;
}
