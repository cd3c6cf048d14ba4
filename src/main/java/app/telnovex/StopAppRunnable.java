/*
 * Completes a force-stop. It removes the stopped app's row at the given position from the
 * service's running-app list, refreshes the current adapter and toasts the package name.
 */
package app.telnovex;

class StopAppRunnable 
implements Runnable
{
    final ForceStopPackageRunnable forceStopTask;

    StopAppRunnable(ForceStopPackageRunnable forceStopTask, int position, String packageName)
    {
        this.forceStopTask = forceStopTask;
        this.position = position;
        this.packageName = packageName;
    }

    public void run()
    {
        try
        {
            forceStopTask.service.currentApps.remove(position);
            forceStopTask.service.currentAdapter.notifyDataSetChanged();
            LauncherApp.showToastAndLog(LauncherApp.formatString(R.string.toast_stoppedS, packageName));
            // stopping is cleared on both paths, so a failure, such as a position no longer in the
            // list, does not block the next stop.
            forceStopTask.service.stopping = false;
        }
        catch(Exception exception)
        {
            forceStopTask.service.stopping = false;
        }
    }

    private final String packageName;
    private final int position;
}
