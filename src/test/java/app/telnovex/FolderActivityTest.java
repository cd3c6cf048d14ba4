/*
 * Drives FolderActivity under Robolectric: it starts the screen with an intent action, answers the
 * dialogs the screen opens, and checks both the folder table and the rendered rows. Every helper
 * that clicks something idles the main looper afterwards, so the dialogs and database writes
 * posted by that click are in place before the next step reads them. menu taps a row and then
 * picks an entry from the list dialog that the tap opened, so its row index always refers to the
 * current folder order. The tests rely on the four default folders holding ids 1 to 4.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J10: the folder screen, with the default folders Frequent(1), Rarely(2), Social(3), Tools(4). */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
	/**
	 * Serves as the context for the database helpers and as the shadow application that records
	 * started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup creates, starts and resumes the activity, so its dialogs already exist on return. As
	 * addActionCreatesNamedFolder shows, the action "add" makes it open the new-folder dialog at
	 * once, while null opens the plain list.
	 */
	private FolderActivity start(String action) {
		return Robolectric.buildActivity(FolderActivity.class, new Intent(app, FolderActivity.class).setAction(action)).setup().get();
	}

	private static AlertDialog dialog() {
		// Idling first lets a dialog that was posted to the main looper be shown; without it,
		// getLatestAlertDialog could still return an earlier dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps folder row pos and picks menu row which. */
	private static void menu(FolderActivity a, int pos, int which) {
		a.folderList.performItemClick(null, pos, pos);
		shadowOf(dialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(FolderActivity a, int pos) {
		// Builds a fresh row view from the adapter, so the text reflects the adapter's data at
		// call time, including the mode in parentheses, e.g. "Games (Custom)".
		return ((TextView) a.folderAdapter.getView(pos, null, a.folderList).findViewById(R.id.item_app_name)).getText().toString();
	}

	@Test
	public void addActionCreatesNamedFolder() {
		FolderActivity a = start("add");
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.edit_folder_dialog_name)).setText("Games");
		ok(d);
		// The new folder gets id 5 because the defaults hold 1 to 4, and it appears as the fifth
		// row, index 4.
		assertEquals("Games", FolderInfo.queryFirstFolder(app, "ino = 5").text);
		assertEquals("Games (Custom)", row(a, 4));
	}

	@Test
	public void newFolderAddsAppsUnderItsRealId() {
		FolderActivity a = start("add");
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.edit_folder_dialog_name)).setText("New");
		ok(d);
		// Menu entry 4 on the new row starts InsertAppActivity. The "column" extra must equal the
		// id the database assigned, which is looked up by name rather than assumed.
		menu(a, 4, 4);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(InsertAppActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals(FolderInfo.queryFirstFolder(app, "itext = 'New'").ino, sent.getIntExtra("column", 0));
	}

	@Test
	public void onlyOneRunningAppsFolder() {
		FolderActivity a = start("add");
		Button mode = (Button) dialog().findViewById(R.id.btn_folder_dialog_mode);
		mode.performClick();
		// Item 1 of the mode list is the running-apps mode; the first time it is accepted, because
		// no such folder exists yet.
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("Running apps", mode.getText().toString());
		assertEquals(FolderInfo.FOLDER_APPS, a.selectedMode);

		// A folder row with mode 1 is inserted directly, so a running-apps folder now exists. The
		// second attempt is then refused: the button falls back to Custom, selectedMode to
		// FOLDER_CUSTOM, and a toast explains why.
		DatabaseHelper.execute(app, "INSERT INTO folder VALUES (null, 'Run', 0, 1)");
		a.showFolderDialog(-1);
		mode = (Button) dialog().findViewById(R.id.btn_folder_dialog_mode);
		mode.performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("Custom", mode.getText().toString());
		assertEquals(FolderInfo.FOLDER_CUSTOM, a.selectedMode);
		assertEquals(app.getString(R.string.toast_onefolder), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moveAndDeleteCarryTheFolderShortcuts() {
		// Action shortcuts 3, 4 and 5 go into folders 1, 2 and 3, one each, so a move can be
		// traced by which action id a column holds afterwards.
		new ShortcutItem(0, 3, 1).insert(app);
		new ShortcutItem(0, 4, 2).insert(app);
		new ShortcutItem(0, 5, 3).insert(app);
		FolderActivity a = start(null);
		menu(a, 0, 1); // Frequent down
		// Frequent and Rarely trade ids (Rarely is now id 1), and their shortcuts trade columns
		// with them: column 1 now holds action 4 and column 2 holds action 3.
		assertEquals("Rarely (Custom)", row(a, 0));
		assertEquals("Rarely", FolderInfo.queryFirstFolder(app, "ino = 1").text);
		assertEquals(4, ((ShortcutItem) ShortcutItem.loadSpecialItems(app, "icolumn = 1").get(0)).actionId);
		assertEquals(3, ((ShortcutItem) ShortcutItem.loadSpecialItems(app, "icolumn = 2").get(0)).actionId);
		menu(a, 2, 0); // Social up
		// Social, at row 2, swaps with Frequent at id 2, so column 2 now holds Social's action 5
		// and column 3 holds Frequent's action 3.
		assertEquals("Social", FolderInfo.queryFirstFolder(app, "ino = 2").text);
		assertEquals(5, ((ShortcutItem) ShortcutItem.loadSpecialItems(app, "icolumn = 2").get(0)).actionId);
		assertEquals(3, ((ShortcutItem) ShortcutItem.loadSpecialItems(app, "icolumn = 3").get(0)).actionId);

		menu(a, 1, 3); // delete Social
		// Choosing delete only opens a confirmation, so all four folders are still stored.
		assertEquals(4, FolderInfo.queryFolderList(app, null).size());
		ok(dialog());
		// After OK, Social (id 2) is gone together with its shortcut: two shortcuts remain and
		// column 2 is empty.
		assertEquals("[Rarely, Frequent, Tools]", FolderInfo.queryFolderList(app, null).toString());
		assertEquals(3, a.folderAdapter.getCount());
		assertEquals(2, ShortcutItem.loadAllItems(app, null).size());
		assertTrue(ShortcutItem.loadAllItems(app, "icolumn = 2").isEmpty());
	}

	@Test
	public void syncShowsToastWhenFloatingWindowIsOn() {
		// The service is created before the activity, so the floating window exists when sync is
		// chosen. The finally block destroys it and clears the static AppGlobals.uiHandler so
		// neither carries into other tests.
		ServiceController<AppListService> service = Robolectric.buildService(AppListService.class).create();
		try {
			FolderActivity a = start(null);
			shadowOf(a).clickMenuItem(R.id.item_folder_sync);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(app.getString(R.string.sync), ShadowToast.getTextOfLatestToast());
		} finally {
			service.destroy();
			AppGlobals.uiHandler = null;
		}
	}
}
