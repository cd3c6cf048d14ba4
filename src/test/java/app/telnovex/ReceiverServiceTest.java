/*
 * Exercises startReceiver and AppListService through broadcasts, notification content intents and
 * start commands. The results are read back from the shadow application, the notification manager
 * and the window manager. After each broadcast or sent PendingIntent, the test idles the main
 * looper so the receiver has run before the checks. ButtonConfig's static caches are reset after
 * every test, because the tests here set them directly.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** ButtonConfig's caches are static: cleared so later tests read the preferences again. */
	@After
	public void clearCaches() {
		ReflectionHelpers.setStaticField(ButtonConfig.class, "notification", null);
		ReflectionHelpers.setStaticField(ButtonConfig.class, "floatingEnabled", null);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Delivering the broadcast is queued, so idling is what actually runs the receiver.
		ShadowLooper.idleMainLooper();
	}

	/** J17: boot starts the service only when "start" is set; finish_service opens settings; VIEW opens the file and clears notification 0. */
	@Test
	public void receiverBootFinishAndView() throws Exception {
		// Without the "start" preference, boot starts nothing; once it is committed, the same
		// broadcast starts AppListService.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start", true).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(AppListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// An explicit intent to startReceiver with the action "finish_service".
		broadcast(new Intent("finish_service", null, app, startReceiver.class));
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		String path = new File(app.getFilesDir(), "shot.png").getPath();
		// Posts notification 0 with a content intent routed to startReceiver, carrying filePath
		// and mimeType. Sending it makes the receiver start a VIEW of that file's Uri with that
		// type, and cancel notification 0.
		LauncherApp.showNotification(app, new Intent(Intent.ACTION_VIEW, null, app, startReceiver.class)
				.putExtra("filePath", path).putExtra("mimeType", "image/*"), 0, "shot", "view");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getNotification(0).contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(path)), view.getData());
		assertEquals("image/*", view.getType());
		assertNull(shadowOf(nm).getNotification(0));
	}

	/** J18: the foreground notification is titled and opens settings through the receiver; with "notification" set it is the bare one. */
	@Test
	public void foregroundNotificationTwoStyles() throws Exception {
		// setNotification(false) selects the titled style. startCommand(0, 1) runs onStartCommand
		// with flags 0 and start id 1.
		ButtonConfig.setNotification(false);
		AppListService s = Robolectric.buildService(AppListService.class).create().startCommand(0, 1).get();
		Notification n = shadowOf(s).getLastForegroundNotification();
		assertEquals(app.getString(R.string.noti_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.noti_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// FLAG_NO_CLEAR keeps the user from clearing the notification.
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		n.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ButtonConfig.setNotification(true);
		// Only create runs here, yet a foreground notification is present, so the bare style is
		// already posted during creation.
		s = Robolectric.buildService(AppListService.class).create().get();
		n = shadowOf(s).getLastForegroundNotification();
		assertNotNull(n);
		assertNull(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	/** J18: "floating" shows the window, "closeWin" removes it, "update" rereads settings (window disabled: toast). */
	@Test
	public void commandsFloatingCloseWinUpdate() {
		// The controller is kept so that successive intents reach the same service instance in
		// order, with start ids 1 to 4.
		ServiceController<AppListService> c = Robolectric.buildService(AppListService.class).create();
		AppListService s = c.get();
		// The shadow window manager lists the views added to it, which shows whether floatingView
		// is attached.
		ShadowWindowManagerImpl wm = Shadow.extract((WindowManager) s.getSystemService(Context.WINDOW_SERVICE));
		c.withIntent(new Intent("floating", null, app, AppListService.class)).startCommand(0, 1);
		assertTrue(wm.getViews().contains(s.floatingView));
		c.withIntent(new Intent("closeWin", null, app, AppListService.class)).startCommand(0, 2);
		assertFalse(wm.getViews().contains(s.floatingView));

		// With the window disabled, "update" rereads the settings, so the following "floating"
		// adds no view and shows toast_windownot instead.
		ButtonConfig.setFloatingEnabled(false);
		c.withIntent(new Intent("update", null, app, AppListService.class)).startCommand(0, 3);
		c.withIntent(new Intent("floating", null, app, AppListService.class)).startCommand(0, 4);
		assertFalse(wm.getViews().contains(s.floatingView));
		assertEquals(app.getString(R.string.toast_windownot), ShadowToast.getTextOfLatestToast());

		// started with window and swipe off, both turned on: the swipe button shows and the
		// service starts again to build the window
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("swipeEnable", false).commit();
		// This second service is created while swipe is off; only afterwards are floating and
		// swipe both turned on.
		ServiceController<AppListService> off = Robolectric.buildService(AppListService.class).create();
		ButtonConfig.setFloatingEnabled(true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("swipeEnable", true).commit();
		// A RunningServiceInfo in the app's own process makes the service count as running.
		// "update" then adds the swipe button's view, and the shadow records one stop and one
		// start of AppListService.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.process = app.getPackageName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		off.withIntent(new Intent("update", null, app, AppListService.class)).startCommand(0, 5);
		assertTrue(wm.getViews().contains(off.get().swipeButton.view));
		assertEquals(AppListService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(AppListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
