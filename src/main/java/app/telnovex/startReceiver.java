/*
 * Broadcast receiver with three jobs. After boot it starts AppListService if the "start"
 * preference is on. For "finish_service" it opens the settings screen. For ACTION_VIEW it opens
 * the file named in the extras with the given MIME type, then cancels notification 0.
 * isServiceRunning reports whether any running service has a process named after this package.
 */
package app.telnovex;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class startReceiver extends BroadcastReceiver {
	public static boolean isServiceRunning(Context context) {
		boolean running = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 200 running services; it keeps going after a match, and an empty list
		// returns false.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(200);
		for (int i = 0; i < list.size(); i++) {
			ActivityManager.RunningServiceInfo info = list.get(i);
			if (info.process.equals(context.getApplicationInfo().packageName)) {
				running = true;
			}
		}
		return running;
	}

	public void onReceive(Context context, Intent intent) {

		// A null intent or empty action is dropped before any getAction().equals call.
		if (intent == null || LauncherApp.isEmptyString(intent.getAction()))
			return;
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				&& PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean("start", false)) {
			context.startService(new Intent(context, AppListService.class));
		}
		if (intent.getAction().equals("finish_service")) {
			// Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK.
			context.startActivity(new Intent(context, SettingActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (intent.getAction().equals(Intent.ACTION_VIEW)) {
			String filePath = intent.getStringExtra("filePath");
			String mimeType = intent.getStringExtra("mimeType");
			// Without a file path nothing is opened and the notification is left in place.
			if (TextUtils.isEmpty(filePath))
				return;
			Intent newIntent = new Intent(Intent.ACTION_VIEW);
			newIntent.setDataAndType(Uri.fromFile(new File(filePath)),
					mimeType).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
			LauncherApp.cancelNotification(context, 0);
			return;
		}
	}
}
