/*
 * Opens a root shell with su and writes an am start -n command that names
 * packageName/activityName, then waits for the shell to exit. Any failure is only printed, and
 * nothing reports the outcome back to the caller.
 */
package app.telnovex;

import java.io.DataOutputStream;

class StartActivityRunnable implements Runnable {
    final gobackActivity owner;
    private final String packageName;
    private final String activityName;

    StartActivityRunnable(gobackActivity owner, String packageName, String activityName) {
        this.owner = owner;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public void run() {
        Process process;
        DataOutputStream stream;
        try {
            process = Runtime.getRuntime().exec("su");
            stream = new DataOutputStream(process.getOutputStream());
            stream.writeBytes("adb shell\n");
            stream.flush();
            stream.writeBytes("am start -n " + this.packageName + "/" + this.activityName + "\n");
            stream.flush();
            stream.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
