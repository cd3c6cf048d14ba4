/*
 * Tests the app picker for one folder. install registers fake launcher activities with the shadow
 * package manager, open starts the picker as FolderActivity does and waits out its progress
 * dialog, and okAfterTapping toggles rows by label before confirming. saved reads the folder's
 * stored shortcuts back as serialized strings in a TreeSet, so comparisons ignore order. The
 * picker's labels list all actions first, then the apps sorted case-insensitively.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: adding and removing a folder's apps through InsertAppActivity. */
@RunWith(RobolectricTestRunner.class)
public class InsertAppActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers a MAIN/LAUNCHER resolve entry labelled through nonLocalizedLabel. The activity
	 * name is the package plus ".Main", matching the shortcuts the tests save.
	 */
	private void install(String pkg, String label) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = pkg;
		ri.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
	}

	/** Opens the picker for folder as FolderActivity does and waits for the list dialog. */
	private InsertAppActivity open(FolderInfo folder) throws InterruptedException {
		InsertAppActivity.launchWithItem(app, folder);
		// launchWithItem only records a started intent; the test takes it from the shadow
		// application and builds the activity from it.
		InsertAppActivity a = Robolectric.buildActivity(InsertAppActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The picker shows a ProgressDialog while loading. This loop sleeps 10 ms and idles up to
		// 1000 times, about 10 s, until another dialog is the latest; if none appears it returns
		// anyway and later checks fail.
		for (int i = 0; i < 1000 && (ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	private static void okAfterTapping(String... rows) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Rows are matched on their toString, and every matching row is tapped. A tap toggles the
		// row, so a row that was checked becomes unchecked.
		for (String r : rows)
			for (int i = 0; i < d.getListView().getCount(); i++)
				if (r.equals(d.getListView().getAdapter().getItem(i).toString()))
					shadowOf(d).clickOnItem(i);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String action(int id) {
		// Action rows read as the word_action string, " : ", then the action label, so action(2)
		// is the row text for action 2.
		return app.getString(R.string.word_action) + " : " + ActionHelper.getActionLabel(id);
	}

	private TreeSet<String> saved(int column) {
		TreeSet<String> s = new TreeSet<>();
		for (Object o : ShortcutItem.loadAllItems(app, "icolumn = " + column))
			s.add(((ShortcutItem) o).serialize());
		return s;
	}

	@Test
	public void checklistShowsSavedItemsCheckedAndAppliesChanges() throws Exception {
		install("com.c", "Alpha");
		install("com.a", "Charlie");
		install("com.b", "Bravo");
		// Folder 7 already holds Alpha, a shortcut to the uninstalled com.ab, Charlie and action
		// 2.
		new ShortcutItem(0, "com.c", "com.c.Main", "Alpha", 7).insert(app);
		new ShortcutItem(0, "com.ab", "com.ab.Main", "Gone", 7).insert(app);
		new ShortcutItem(0, "com.a", "com.a.Main", "Charlie", 7).insert(app);
		new ShortcutItem(0, 2, 7).insert(app);
		InsertAppActivity a = open(new FolderInfo(7, "Mine", 0, FolderInfo.FOLDER_CUSTOM));

		int actions = ActionHelper.getActionCount();
		String action2 = action(2);
		// Actions fill the first getActionCount rows, indexed by action id, so row 2 is action 2.
		assertEquals(action2, a.labels[2]);
		List<String> apps = new ArrayList<>(Arrays.asList(a.labels).subList(actions, a.labels.length));
		List<String> sorted = new ArrayList<>(apps);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, apps);
		List<String> checked = new ArrayList<>();
		for (int i = 0; i < a.appAdapter.getCount(); i++)
			if (a.appAdapter.isChecked(i))
				checked.add(a.labels[i]);
		// Saved items start checked, in row order. "Gone" has no row because com.ab is not
		// installed.
		assertEquals(Arrays.asList(action2, "Alpha", "Charlie"), checked);

		// Charlie is unchecked, while Bravo and action 1 are checked. The com.ab shortcut, which
		// had no row, is kept untouched; Bravo and 1 are added and Charlie is dropped.
		okAfterTapping("Charlie", "Bravo", action(1));
		assertEquals(new TreeSet<>(Arrays.asList("1", "2", "com.ab&com.ab.Main&Gone", "com.b&com.b.Main&Bravo",
				"com.c&com.c.Main&Alpha")), saved(7));
		assertTrue(a.isFinishing());
	}

	@Test
	public void runningAppsFolderListsSavedItemsForRemoval() throws Exception {
		new ShortcutItem(0, "com.x", "com.x.Main", "X", 9).insert(app);
		new ShortcutItem(0, "com.y", "com.y.Main", "Y", 9).insert(app);
		// For a running-apps folder the checklist holds the saved items, so tapping Y and
		// confirming removes Y and leaves only X.
		open(new FolderInfo(9, "Run", 0, FolderInfo.FOLDER_APPS));
		okAfterTapping("Y");
		assertEquals(new TreeSet<>(Arrays.asList("com.x&com.x.Main&X")), saved(9));
	}
}
