/*
 * Tests the running-apps folder in the floating window. runningFolder adds that folder with one
 * saved app, running fills the shadow ActivityManager's process list, and openRunningFolder sets
 * preferences, starts the service with "floating" and opens the folder's page. With root, a tap
 * stops apps on a worker thread that reports back through the main looper; awaitStop polls the
 * service's stopping flag until then. The test reads the shell commands issued from target/su.log.
 * getRunningPackages is also checked directly for the rule that builds the list.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.preference.*;
import android.view.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadow.api.*;
import org.robolectric.shadows.*;

/** J7: the running-apps folder (mode 1), and the rule that builds its list. */
@RunWith(RobolectricTestRunner.class)
public class RunningAppsTest {
	final Application app = RuntimeEnvironment.getApplication();
	final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	/** Adds a running-apps folder (the fifth folder) with com.t2.saved saved in it; returns its column. */
	private int runningFolder() {
		DatabaseHelper.execute(app, "INSERT INTO folder VALUES (null, 'Running', 0, 1)");
		// getSystemFolderId returns the id of the running-apps folder just inserted. The saved app
		// is stored with " " as its class name.
		int column = FolderInfo.getSystemFolderId(app);
		new ShortcutItem(0, "com.t2.saved", " ", "Saved", column).insert(app);
		return column;
	}

	private void running(String... packages) {
		// A single process "p", pid 1, hosts all the given packages.
		shadowOf(am).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo("p", 1, packages)));
	}

	private AppListService openRunningFolder(boolean root) {
		// suEnable picks the root path. The other three keys are fixed so that the window starts
		// the same way in every test.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("suEnable", root)
				.putString("floatingAnimationType", "0").putBoolean("floatingStackBottom", false)
				.putBoolean("swipeEnable", false).commit();
		ButtonConfig.setFloatingEnabled(true);
		AppListService service = Robolectric.buildService(AppListService.class, new Intent("floating")).create().startCommand(0, 1).get();
		// Page 4 is the fifth folder, the one runningFolder added; idling lets the grid fill.
		service.selectPage(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private static void click(AppListService service, int cell) {
		// The click goes to the icon view inside the cell, which carries the click handler.
		service.gridView.getChildAt(cell).findViewById(R.id.icon).performClick();
	}

	/** Waits for the root-shell worker thread to hand its result to the main looper. */
	private static void awaitStop(AppListService service) throws InterruptedException {
		// Up to 100 polls 50 ms apart, about 5 s in all, ending early once stopping is false.
		for (int i = 0; i < 100 && service.stopping; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static List<View> windows(AppListService service) {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	private static View lastWindow(AppListService service) {
		// The most recently added window is the long-press menu.
		return windows(service).get(windows(service).size() - 1);
	}

	private static String suLog() throws Exception {
		File log = new File("target/su.log");
		// A missing log reads as empty, so a contains check fails instead of throwing.
		return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
	}

	@Test
	public void listsRunningAppsAndTapKillsBackgroundProcess() {
		runningFolder();
		running("com.t2.zed", "com.t2.saved", "com.t2.alpha");
		AppListService service = openRunningFolder(false);
		// com.t2.saved is already in the folder, so only com.t2.alpha and com.t2.zed get cells.
		assertEquals(2, service.gridView.getChildCount());
		click(service, 1);
		assertEquals("Background processes killed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withRootATapStopsOneAppAndTheFirstCellStopsAll() throws Exception {
		runningFolder();
		running("com.t2.victim", "com.t2.other");
		AppListService service = openRunningFolder(true);
		// With root, the list starts with "" for the stop-all cell, followed by the packages in
		// sorted order.
		assertEquals(List.of("", "com.t2.other", "com.t2.victim"), service.currentApps);
		// Cell 2 is com.t2.victim.
		click(service, 2);
		awaitStop(service);
		assertTrue(suLog().contains("am force-stop com.t2.victim\n"));
		// After the worker reports, the stopped package leaves both currentApps and the grid.
		assertEquals(List.of("", "com.t2.other"), service.currentApps);
		assertEquals("com.t2.victim stopped", ShadowToast.getTextOfLatestToast());
		assertEquals(2, service.gridView.getAdapter().getCount());

		// Cell 0 stops every listed app; only com.t2.other remains, hence "1 apps stopped".
		click(service, 0);
		awaitStop(service);
		assertTrue(suLog().contains("am force-stop com.t2.other\n"));
		assertEquals("1 apps stopped", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(""), service.currentApps);

		// the list is rebuilt shorter before the stop reports back: stopping still ends
		running("com.t2.victim", "com.t2.other");
		// The page is rebuilt with both apps. After cell 2 is tapped, the process list shrinks and
		// the page is rebuilt again before the worker reports.
		service.show();
		service.selectPage(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(service, 2);
		running("com.t2.other");
		service.selectPage(4, false);
		awaitStop(service);
		assertFalse(service.stopping);
	}

	/** Taps a button in the menu of cell 1; returns the started activity's action, data and text. */
	private String menuOpens(AppListService service, int button) {
		// Each menu action closes the floating window (checked below), so the page is reopened
		// every time.
		service.show();
		service.selectPage(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		service.gridView.getChildAt(1).findViewById(R.id.icon).performLongClick();
		lastWindow(service).findViewById(button).performClick();
		assertFalse(windows(service).contains(service.floatingView));
		Intent i = shadowOf(app).getNextStartedActivity();
		// Null parts print as "null", e.g. "android.intent.action.MAIN null null" for launch.
		return i.getAction() + " " + i.getDataString() + " " + i.getStringExtra("text");
	}

	@Test
	public void longPressMenuOfARunningApp() {
		int column = runningFolder();
		running("com.t2.alpha", "com.t2.beta");
		AppListService service = openRunningFolder(true);
		// Cell 0 is the stop-all cell, which has no app menu.
		service.gridView.getChildAt(0).findViewById(R.id.icon).performLongClick();
		assertEquals("This item is not an app", ShadowToast.getTextOfLatestToast());

		service.gridView.getChildAt(1).findViewById(R.id.icon).performLongClick();
		// Exclude saves com.t2.alpha into the folder after com.t2.saved, which removes it from the
		// running list; cell 1 becomes com.t2.beta.
		lastWindow(service).findViewById(R.id.dlg_exclude).performClick();
		assertEquals(List.of("", "com.t2.beta"), service.currentApps);
		assertEquals(List.of("com.t2.saved", "com.t2.alpha"), ShortcutItem.loadPackageNames(app, "icolumn = " + column));

		ComponentName beta = new ComponentName("com.t2.beta", "com.t2.beta.Main");
		// com.t2.beta is registered as a launcher activity so that the launch button can resolve
		// it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(beta);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(beta, filter);
		assertEquals("android.intent.action.MAIN null null", menuOpens(service, R.id.dlg_launch));
		assertEquals("android.intent.action.VIEW market://details?id=com.t2.beta null", menuOpens(service, R.id.dlg_market));
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.t2.beta null", menuOpens(service, R.id.dlg_setting));
		assertEquals("android.intent.action.DELETE package:com.t2.beta null", menuOpens(service, R.id.dlg_uninstall));
		// The share intent has no action and no data; the store link is carried only in the "text"
		// extra.
		assertEquals("null null https://play.google.com/store/apps/details?id=com.t2.beta", menuOpens(service, R.id.dlg_share));
	}

	@Test
	public void runningListIsSortedUniqueAndLeavesOutSavedApps() {
		int column = runningFolder();
		// B is saved as well, so it must also be left out.
		new ShortcutItem(0, "com.t2.b", " ", "B", column).insert(app);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.t2.m", "com.t2.m.Main");
		shadowOf(am).setTasks(List.of(task));
		shadowOf(am).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo("p", 1, new String[] { "com.t2.z", "com.t2.b", "com.t2.a", "com.t2.m" }),
				new ActivityManager.RunningAppProcessInfo("q", 2, new String[] { "com.t2.z", "com.t2.saved", "com.t2.c" })));
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.service = new ComponentName("com.t2.a0", "com.t2.a0.S");
		service.process = "com.t2.a0";
		shadowOf(am).setServices(List.of(service));
		// Packages come from both processes and the service's process. com.t2.z appears twice but
		// is listed once, com.t2.saved and com.t2.b are saved and so omitted, com.t2.a0 comes only
		// from the running service, and the result is sorted.
		assertEquals(List.of("com.t2.a", "com.t2.a0", "com.t2.c", "com.t2.m", "com.t2.z"), AppListService.getRunningPackages(app, column));
	}
}
