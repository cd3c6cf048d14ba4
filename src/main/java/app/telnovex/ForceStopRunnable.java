/*
 * Opens a root shell with su and writes one am force-stop command for each package from startIndex
 * to the end of the list, then waits for the shell to exit. When startIndex is not below the list
 * size, no commands are written. The callback, if given, is posted to the app's handler only after
 * a run without exceptions; any failure is printed and the callback is skipped.
 */
package app.telnovex;

import java.io.DataOutputStream;
import java.util.List;

class ForceStopRunnable implements Runnable {
    private final int startIndex;
    private final List packages;
    private final Runnable callback;

    ForceStopRunnable(int startIndex, List packages, Runnable callback) {
        this.startIndex = startIndex;
        this.packages = packages;
        this.callback = callback;
    }

    public void run() {
        Process process;
        DataOutputStream stream;
        try {
            process = Runtime.getRuntime().exec("su");
            stream = new DataOutputStream(process.getOutputStream());
            stream.writeBytes("adb shell\n");
            stream.flush();

            for(int index = this.startIndex; index < this.packages.size(); ++index) {
                stream.writeBytes("am force-stop " + this.packages.get(index) + "\n");
                stream.flush();
            }

            stream.close();
            process.waitFor();
            if(this.callback != null) {
                LauncherApp.getHandler().post(this.callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
