/*
 * Robolectric tests that fire ActionHelper's built-in actions against the test application and
 * check what each leaves behind: started activities or services, broadcasts, toasts,
 * notifications, or commands in a root-shell log. The log's path comes from the SU_LOG environment
 * variable. Before each test, recentTask empties the log and installs one running task for com.b,
 * so actions aimed at the current app have a package to act on. Root actions finish on worker
 * threads, so the tests poll through waitUntil instead of asserting at once.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** J15: the built-in actions, grouped by what they end in. */
@RunWith(RobolectricTestRunner.class)
public class ActionHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * new File throws when SU_LOG is unset, because the path would be null; log() reads the
	 * commands the root actions wrote to this file.
	 */
	private final File suLog = new File(System.getenv("SU_LOG"));

	@Before
	public void recentTask() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// com.b is the package the current-app actions act on: the details intent expects
		// package:com.b and the kill expects am force-stop com.b.
		task.topActivity = new ComponentName("com.b", "com.b.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Deleting the log stops the contains and startsWith checks from seeing commands left by
		// an earlier test.
		suLog.delete();
	}

	/** Android refuses an implicit service intent only for targets 21 and up; Robolectric's ContextImpl refuses it for every target. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ShadowTargetContextImpl extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			// Runs the parent check only for targets 21 and up, as the platform does, so
			// action-only service intents such as the screenshot one below are recorded instead of
			// refused.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
				super.validateServiceIntent(service);
		}
	}

	@Test
	@Config(shadows = ShadowTargetContextImpl.class)
	public void actionsStartTheirIntents() {
		// sdk 35's status bar service has no toggleRecentApps: the recent-apps action falls back to its toast.
		assertTrue(ActionHelper.runAction(app, ActionHelper.ACTION_RECENT));
		assertEquals(app.getString(R.string.toast_notversion), ShadowToast.getTextOfLatestToast());
		assertTrue(ActionHelper.runAction(app, ActionHelper.ACTION_LASTAPP));
		// The last-app action starts gobackActivity rather than the target app directly;
		// lastAppIsBroughtBack follows that activity.
		assertEquals(gobackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ActionHelper.runAction(app, ActionHelper.ACTION_FLOATING);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AppListService.class.getName(), service.getComponent().getClassName());
		assertEquals("floating", service.getAction());
		ActionHelper.runAction(app, ActionHelper.ACTION_HOME);
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		ActionHelper.runAction(app, ActionHelper.ACTION_RECENTINFO);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.b", details.getDataString());
		// The manufacturer chooses the screenshot route: samsung gets a started service and LGE a
		// broadcast.
		ShadowBuild.setManufacturer("samsung");
		ActionHelper.runAction(app, ActionHelper.ACTION_SCREENSHOT);
		assertEquals("com.sec.android.app.screencapture.capture", shadowOf(app).getNextStartedService().getAction());
		ShadowBuild.setManufacturer("LGE");
		ActionHelper.runAction(app, ActionHelper.ACTION_SCREENSHOT);
		assertEquals("com.lge.QuickClip.action.START_QUICKCLIP", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void lastAppIsBroughtBack() {
		ActivityManager.RecentTaskInfo[] tasks = new ActivityManager.RecentTaskInfo[3];
		for (int i = 0; i < 3; i++) {
			tasks[i] = new ActivityManager.RecentTaskInfo();
			// Entry 0 is this app's own package and entries 1 and 2 are com.app1 and com.app2; the
			// assertion below expects com.app2.
			tasks[i].id = -1;
			tasks[i].baseIntent = new Intent().setComponent(new ComponentName(i == 0 ? app.getPackageName() : "com.app" + i, "Main"));
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(tasks));
		ActionHelper.runAction(app, ActionHelper.ACTION_LASTAPP);
		// The started intent is handed to a real gobackActivity, which must launch the chosen app
		// and finish itself.
		gobackActivity goback = Robolectric.buildActivity(gobackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("com.app2", shadowOf(goback).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(goback.isFinishing());
	}

	@Test
	public void rootActionsReachTheRootShell() throws Exception {
		// Without the suEnable preference the root actions only show the no-root toast.
		ActionHelper.runAction(app, ActionHelper.ACTION_KILLCURRENT);
		assertEquals(app.getString(R.string.toast_noroot), ShadowToast.getTextOfLatestToast());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("suEnable", true).commit();

		ActionHelper.runAction(app, ActionHelper.ACTION_KILLCURRENT);
		waitUntil(() -> log().contains("am force-stop com.b"));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.pkgList = new String[] { "com.c" };
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// The kill-running action is expected to stop com.b from the task list and com.c from the
		// process list, which is the count of 2 in its finishing toast.
		new FolderInfo(0, "Running", 1, FolderInfo.FOLDER_APPS).insert(app);
		ActionHelper.runAction(app, ActionHelper.ACTION_KILLRUNNING);
		String done = app.getString(R.string.toast_killfinishS, 2);
		waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		// The log holds one command per line, com.b before com.c.
		assertTrue(log().contains("am force-stop com.b\nam force-stop com.c\n"));
	}

	@Test
	public void notificationActions() throws Exception {
		// A sticky battery broadcast of level 87 on a scale of 100 supplies the 87% that the
		// notification title must show.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100));
		AppListService service = Robolectric.buildService(AppListService.class).create().get();
		ActionHelper.runAction(service, ActionHelper.ACTION_NOTIFY);
		Notification shown = shadowOf(service).getLastForegroundNotification();
		// The title is a 12-hour clock time with seconds, a bar, then the battery percent.
		assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).matches("\\d\\d:\\d\\d:\\d\\d [AP]M \\| 87%"));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("suEnable", true).commit();
		ActionHelper.runAction(app, ActionHelper.ACTION_SCREENSHOTROOT);
		assertTrue(log().startsWith("screencap -p "));
		assertEquals(app.getString(R.string.toast_screenshotperform), ShadowToast.getTextOfLatestToast());
		// Notification id 0 is the saved-screenshot one; sending its contentIntent and idling the
		// looper must open a viewer on a non-empty image file.
		Notification saved = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		saved.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(new File(view.getData().getPath()).length() > 0);
	}

	private String log() {
		try {
			// A missing log reads as empty, so waitUntil keeps polling instead of failing at once.
			return suLog.exists() ? Files.readString(suLog.toPath()) : "";
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the worker threads and the main looper run until the condition holds (5 s at most). */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds of 50 ms give the 5 s bound; the final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
