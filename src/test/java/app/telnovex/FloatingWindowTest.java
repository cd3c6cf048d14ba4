/*
 * Exercises the floating window of AppListService: its look taken from preferences, the folder
 * tabs and app grid loaded from the database, swipes, the back key, folder paging, launching items
 * and the long-press item menu. open writes the window preferences and starts the service with the
 * action floating, which shows the window at once. idle then runs the main looper for a second, so
 * animations and grid loading finish before the assertions. Windows are read from the shadow of
 * the service's window manager with the newest last, and shortcuts are inserted through
 * ShortcutItem with a folder's ino as their column.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.os.*;
import android.preference.*;
import android.view.*;
import android.widget.*;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadow.api.*;
import org.robolectric.shadows.*;

/** J4 floating window, J5 launch from it, J6 item menu. The database starts with four default folders, ino 1..4. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
	final Application app = RuntimeEnvironment.getApplication();

	private AppListService open(String animation, boolean stackBottom) {
		// The animation type decides how folders change: 1 builds the pager used in
		// pageAnimationsPageThroughFolders and 4 the flip in the swipe test. Opacity 70 becomes
		// alpha 0.7.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("floatingAnimationType", animation)
				.putBoolean("floatingStackBottom", stackBottom).putString("floatingBackColor", "" + 0xff112233)
				.putString("floatingOpacity", "70").putString("floatingOpenAnimation", "2").putString("floatingTextColor", "" + 0xff00ff00)
				.putBoolean("swipeEnable", false).commit();
		ButtonConfig.setFloatingEnabled(true);
		AppListService service = Robolectric.buildService(AppListService.class, new Intent("floating")).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static List<View> windows(AppListService service) {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	private static View lastWindow(AppListService service) {
		List<View> views = windows(service);
		// The newest window is the topmost one, for example an item menu after a long press.
		return views.get(views.size() - 1);
	}

	private static List<String> labels(ViewGroup grid) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++)
			out.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
		return out;
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private static void swipe(View v, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, 160, 200);
		touch(v, MotionEvent.ACTION_MOVE, 160 + dx, 200 + dy);
		touch(v, MotionEvent.ACTION_UP, 160 + dx, 200 + dy);
	}

	private View folderTab(AppListService service, int i) {
		// The folder tabs are the children of the first child of grid_folder.
		return ((ViewGroup) ((ViewGroup) service.floatingView.findViewById(R.id.grid_folder)).getChildAt(0)).getChildAt(i);
	}

	private void addApp(String pkg, int column) {
		// The label is set to the package name, which is what the item-menu test's list strings
		// show.
		new ShortcutItem(0, pkg, pkg + ".Main", pkg, column).insert(app);
	}

	@Test
	public void windowShowsFoldersAndGridsFromDatabase() {
		// Columns 1 and 2 are the first two default folders, so folder 0 gets the two actions and
		// folder 1 the notification action.
		new ShortcutItem(0, ActionHelper.ACTION_HOME, 1).insert(app);
		new ShortcutItem(0, ActionHelper.ACTION_RECENT, 1).insert(app);
		new ShortcutItem(0, ActionHelper.ACTION_NOTIFY, 2).insert(app);
		AppListService service = open("0", false);
		View window = service.floatingView;
		assertTrue(windows(service).contains(window));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(0.7f, params.alpha, 0.001f);
		assertEquals(android.R.style.Animation_Dialog, params.windowAnimations);
		assertEquals(0xff112233, ((ColorDrawable) service.wallpaperLayout.getBackground()).getColor());
		for (int i = 0; i < 4; i++)
			assertEquals(((FolderInfo) service.folders.get(i)).text, ((TextView) folderTab(service, i).findViewById(R.id.txt_folder)).getText().toString());
		// Folder 0's grid shows its two actions in insert order.
		assertEquals(List.of("Home", "Recent apps"), labels(service.gridView));
		assertEquals(0xff00ff00, ((Button) service.gridView.getChildAt(0).findViewById(R.id.app_name)).getCurrentTextColor());

		folderTab(service, 1).performClick();
		idle();
		assertEquals(List.of("Notifications"), labels(service.gridView));
	}

	@Test
	public void swipesBackAndAddFolderButton() {
		new ShortcutItem(0, ActionHelper.ACTION_NOTIFY, 2).insert(app);
		AppListService service = open("4", true);
		// a sideways swipe to the left shows the next folder (through the flip animation)
		swipe(service.gridView, -200, 0);
		idle();
		assertEquals(1, service.folderPosition);
		assertEquals(List.of("Notifications"), labels(service.gridView));
		swipe(service.gridView, 200, 0);
		swipe(service.gridView, 200, 0);
		assertEquals(3, service.folderPosition);

		// A swipe that is mostly upward, (10, -200), closes the window instead of changing folder.
		swipe(service.gridView, 10, -200);
		assertFalse(windows(service).contains(service.floatingView));

		service.show();
		service.floatingView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(windows(service).contains(service.floatingView));

		service.show();
		// The add-folder button starts FolderActivity with the action add and closes the window.
		service.floatingView.findViewById(R.id.folder_add).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("add", started.getAction());
		assertFalse(windows(service).contains(service.floatingView));
	}

	@Test
	public void pageAnimationsPageThroughFolders() {
		new ShortcutItem(0, ActionHelper.ACTION_HOME, 1).insert(app);
		AppListService service = open("1", true);
		// one page per folder plus a copy of the last before and of the first after
		assertEquals(6, service.viewPager.getAdapter().getCount());
		assertEquals(1, service.viewPager.getCurrentItem());
		assertEquals(List.of("Home"), labels(service.getCurrentGrid()));
		folderTab(service, 3).performClick();
		idle();
		assertEquals(4, service.viewPager.getCurrentItem());
		// paging past the last folder comes back to the first
		service.viewPager.setCurrentItem(5, false);
		idle();
		assertEquals(1, service.viewPager.getCurrentItem());
		assertEquals(0, service.folderPosition);
	}

	@Test
	public void tapLaunchesAppOrActionAndDropsGoneApp() {
		ComponentName mail = new ComponentName("com.t2.mail", "com.t2.mail.Main");
		// Registers com.t2.mail as a launcher activity and turns on checkActivities, so only
		// resolvable intents start; com.t2.gone is never registered.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
		shadowOf(app).checkActivities(true);
		new ShortcutItem(0, "com.t2.mail", "com.t2.mail.Main", "Mail", 1).insert(app);
		new ShortcutItem(0, ActionHelper.ACTION_FLOATING, 1).insert(app);
		addApp("com.t2.gone", 1);
		AppListService service = open("0", false);

		// Tapping an app's icon launches it and closes the window; the next tap, on an action's
		// label, runs that action instead.
		service.gridView.getChildAt(0).findViewById(R.id.icon).performClick();
		assertEquals(mail, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(windows(service).contains(service.floatingView));

		service.show();
		idle();
		service.gridView.getChildAt(1).findViewById(R.id.app_name).performClick();
		assertEquals("floating", shadowOf(app).getNextStartedService().getAction());

		service.show();
		idle();
		service.gridView.getChildAt(2).findViewById(R.id.icon).performClick();
		idle();
		// The app that cannot be resolved is deleted from the database and the adapter, leaving 2
		// of the 3 items.
		assertEquals("App not found, removed", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShortcutItem.loadAllItems(app, "icolumn = 1").size());
		assertEquals(2, service.gridView.getAdapter().getCount());
	}

	private View menuFor(AppListService service, int cell) {
		service.show();
		idle();
		service.gridView.getChildAt(cell).findViewById(R.id.icon).performLongClick();
		// The menu opened by the long press is the newest window.
		return lastWindow(service);
	}

	/** Taps a button of a cell's menu; returns the started activity's action, data and text. */
	private String menuOpens(AppListService service, int cell, int button) {
		menuFor(service, cell).findViewById(button).performClick();
		assertFalse(windows(service).contains(service.floatingView));
		Intent i = shadowOf(app).getNextStartedActivity();
		return i.getAction() + " " + i.getDataString() + " " + i.getStringExtra("text");
	}

	/** Drags the drag window that the menu's move button opened by dx. */
	private static void dragBy(AppListService service, int dx) {
		View dragged = lastWindow(service);
		touch(dragged, MotionEvent.ACTION_DOWN, 200, 10);
		touch(dragged, MotionEvent.ACTION_MOVE, 200 + dx, 10);
		touch(dragged, MotionEvent.ACTION_UP, 200 + dx, 10);
		assertFalse(windows(service).contains(dragged));
	}

	@Test
	public void itemMenuActsOnTheItem() {
		addApp("com.t2.a", 1);
		addApp("com.t2.b", 1);
		addApp("com.t2.c", 1);
		new ShortcutItem(0, ActionHelper.ACTION_HOME, 1).insert(app);
		AppListService service = open("0", false);
		assertEquals("android.intent.action.VIEW market://details?id=com.t2.a null", menuOpens(service, 0, R.id.dlg_market));
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.t2.a null", menuOpens(service, 0, R.id.dlg_setting));
		assertEquals("android.intent.action.DELETE package:com.t2.a null", menuOpens(service, 0, R.id.dlg_uninstall));
		// The share case starts an intent with no action or data and puts the store link in its
		// text extra.
		assertEquals("null null https://play.google.com/store/apps/details?id=com.t2.a", menuOpens(service, 0, R.id.dlg_share));

		View menu = menuFor(service, 0);
		// Exclude removes the item from its folder and closes the menu.
		menu.findViewById(R.id.dlg_exclude).performClick();
		assertFalse(windows(service).contains(menu));
		assertEquals("[com.t2.b, com.t2.c, Home]", ShortcutItem.loadAllItems(app, "icolumn = 1").toString());

		// The second cell's x is one cell width, so dragging by it moves an item one place to the
		// right.
		int cell = (int) service.gridView.getChildAt(1).getX();
		menuFor(service, 0).findViewById(R.id.dlg_move).performClick();
		// The move swaps the dragged item with the item at the drop cell: com.t2.b at cell 0
		// trades places with com.t2.c at cell 1.
		dragBy(service, cell);
		assertEquals("[com.t2.c, com.t2.b, Home]", ShortcutItem.loadAllItems(app, "icolumn = 1").toString());

		// an action's menu has only exclude and move
		menu = menuFor(service, 2);
		assertNull(menu.findViewById(R.id.dlg_market));
		menu.findViewById(R.id.dlg_move).performClick();
		// Home at cell 2 is dropped two cells to the left and trades places with com.t2.c at cell
		// 0.
		dragBy(service, -2 * cell);
		assertEquals("[Home, com.t2.b, com.t2.c]", ShortcutItem.loadAllItems(app, "icolumn = 1").toString());
		// Exclude also works on an action, removing Home from the folder.
		menuFor(service, 0).findViewById(R.id.dlg_exclude).performClick();
		assertEquals("[com.t2.b, com.t2.c]", ShortcutItem.loadAllItems(app, "icolumn = 1").toString());
	}
}
