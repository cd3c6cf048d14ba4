/*
 * Drives the swipe-direction settings screen from start to finish under Robolectric. A launcher
 * entry for Mail is registered, one direction is bound to that app and another to an action
 * through the picker activity. The test then checks the stored preference strings and the
 * summaries shown after the screen is paused and resumed. The pick helper links the two screens:
 * it taps a row, takes the intent the settings screen started, and builds the picker from that
 * same intent.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: choosing the app or action for a swipe direction. */
@RunWith(RobolectricTestRunner.class)
public class SelectSettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pickAppAndActionPerDirectionAndShowThemInSummaries() throws Exception {
		ResolveInfo mail = new ResolveInfo();
		mail.nonLocalizedLabel = "Mail";
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.mail";
		mail.activityInfo.name = "com.mail.Main";
		mail.activityInfo.applicationInfo = new ApplicationInfo();
		mail.activityInfo.applicationInfo.packageName = "com.mail";
		// Registering the ResolveInfo for the ACTION_MAIN and CATEGORY_LAUNCHER query makes Mail a
		// launchable app the picker can list, so its label can be found in picker.labels.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);
		ActivityController<SelectSettingActivity> screen = Robolectric.buildActivity(SelectSettingActivity.class).setup();

		pick(screen.get(), "appUp", "Mail");
		pick(screen.get(), "appUpUpLeft", app.getString(R.string.word_action) + " : Home");
		// An app choice is stored as package, class and label joined by '&'. An action choice is
		// stored as its number alone, here 4 for the Home row.
		assertEquals("com.mail&com.mail.Main&Mail", PreferenceManager.getDefaultSharedPreferences(app).getString("appUp", null));
		assertEquals("4", PreferenceManager.getDefaultSharedPreferences(app).getString("appUpUpLeft", null));

		// Pausing and resuming makes the screen show its summaries again from the stored values.
		// appLeft was never set, so it reads None.
		screen.pause().resume();
		assertEquals("Mail", screen.get().findPreference("appUp").getSummary());
		assertEquals("Home", screen.get().findPreference("appUpUpLeft").getSummary());
		assertEquals("None", screen.get().findPreference("appLeft").getSummary());
	}

	/** Taps the key's row on the settings screen, then the row labelled label in the picker it opens. */
	private void pick(SelectSettingActivity screen, String key, String label) throws InterruptedException {
		// Rows are matched by identity against the adapter's items, because a key's list position
		// is not fixed. performItemClick goes through the screen's own click handling, so the
		// screen itself starts the picker.
		ListAdapter rows = screen.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) == screen.findPreference(key))
				screen.getListView().performItemClick(null, i, i);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(key, intent.getStringExtra("key"));
		// The picker is built from the very intent the settings screen sent, so it carries the
		// same key extra.
		InsertAppActivity picker = Robolectric.buildActivity(InsertAppActivity.class, intent).setup().get();
		AlertDialog dialog = null;
		// The picker's list appears asynchronously, so the loop skips any ProgressDialog. It
		// sleeps and drains the main looper up to 100 times (about 5 s) until a plain AlertDialog
		// is the latest one.
		for (int tries = 0; tries < 100 && (dialog == null || dialog instanceof ProgressDialog); tries++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		// The dialog row index is taken from the label's position in the picker's labels array.
		// Choosing it must finish the picker.
		shadowOf(dialog).clickOnItem(Arrays.asList(picker.labels).indexOf(label));
		assertTrue(picker.isFinishing());
	}
}
