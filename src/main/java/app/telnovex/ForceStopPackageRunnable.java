package app.telnovex;

import android.os.Handler;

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
            java.lang.Process process = Runtime.getRuntime().exec("su");
            DataOutputStream dataoutputstream = new DataOutputStream(process.getOutputStream());
            dataoutputstream.writeBytes("adb shell\n");
            dataoutputstream.flush();
            StringBuilder stringbuilder = (new StringBuilder("am force-stop ")).append(packageName);
            String s1 = stringbuilder.append("\n").toString();
            dataoutputstream.writeBytes(s1);
            dataoutputstream.flush();
            dataoutputstream.close();
            process.waitFor();
            Handler handler = service.handler;
            StopAppRunnable stopapprunnable = new StopAppRunnable(this, position, packageName);
            handler.post(stopapprunnable);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private final String packageName;
    private final int position;
}
