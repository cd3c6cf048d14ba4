/*
 * Drives the button, floating and swipe settings screens and checks where each change lands: the
 * shared preferences, ButtonConfig's values, or the live floating button. It also checks whether
 * each change restarts AppListService. Before each test the activity manager lists one service in
 * this package's process. After each test ButtonConfig's static fields are nulled. The helpers
 * click a preference by reflection, type into or slide its dialog, press OK and idle the looper.
 * restarted reports whether a stop was recorded since the last call.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The service counts as running, so ButtonConfig's restarts show up as stop + start. */
	@Before
	public void serviceRunning() {
		// Only process is set, to this package's name, so the running-service list holds one entry
		// from this app.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.process = app.getPackageName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	/** ButtonConfig's caches are static: cleared so later tests read the preferences again. */
	@After
	public void clearCaches() {
		for (String f : new String[] { "buttonSize", "buttonOpacity", "buttonGravity", "buttonPosition" })
			ReflectionHelpers.setStaticField(ButtonConfig.class, f, null);
	}

	private static void click(PreferenceActivity a, String key) {
		ReflectionHelpers.callInstanceMethod(a.findPreference(key), "performClick",
				ClassParameter.from(PreferenceScreen.class, a.getPreferenceScreen()));
		ShadowLooper.idleMainLooper();
	}

	private static void ok(AlertDialog d) {
		// Idling after the positive button runs the dialog's close and the preference's change
		// handling before the caller asserts.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Types text into the preference's dialog, presses OK; returns the toast shown, or null. */
	private String enter(PreferenceActivity a, String key, String text) {
		// Resetting toasts first makes the return value null when this entry shows no toast,
		// instead of an older toast.
		ShadowToast.reset();
		click(a, key);
		((EditTextPreference) a.findPreference(key)).getEditText().setText(text);
		// getDialog returns the dialog the click above opened for this preference.
		ok((AlertDialog) ((DialogPreference) a.findPreference(key)).getDialog());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether the service was restarted since the last call. */
	private boolean restarted() {
		// Reading the next stopped service consumes it. Clearing the started services drops starts
		// from this step, so each call judges only what happened since the previous one.
		boolean stopped = shadowOf(app).getNextStoppedService() != null;
		shadowOf(app).clearStartedServices();
		return stopped;
	}

	private void seek(PreferenceActivity a, String key, int progress) {
		click(a, key);
		AlertDialog d = (AlertDialog) ((DialogPreference) a.findPreference(key)).getDialog();
		((SeekBar) d.findViewById(R.id.seekbar)).setProgress(progress);
		ok(d);
	}

	/** J11: opacity (seek bar), move way, gravity, position, rotate reach ButtonConfig or the live button; the pressed-image link. */
	@Test
	public void buttonSettings() {
		// A created service is needed so settings that act on the live button have a
		// floatingButton to reach.
		AppListService service = Robolectric.buildService(AppListService.class).create().get();
		buttonSettingActivity a = Robolectric.buildActivity(buttonSettingActivity.class).setup().get();
		seek(a, "buttonOpacity", 40);
		assertEquals("40", LauncherApp.getStringPref("buttonOpacity", null));
		assertEquals(40, ButtonConfig.getButtonOpacity());
		assertTrue(restarted());

		click(a, "buttonMoveWay");
		// Item 4 of the move-way list is stored as an int, pushed straight to the live button, and
		// shown as the matching button_moving entry in the summary.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
		ShadowLooper.idleMainLooper();
		assertEquals(4, LauncherApp.getIntPref("buttonMoveWay", 0));
		assertEquals(4, service.floatingButton.moveWay);
		assertEquals(a.getResources().getTextArray(R.array.button_moving)[4], a.findPreference("buttonMoveWay").getSummary());

		click(a, "buttonGravity");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(7);
		ShadowLooper.idleMainLooper();
		assertEquals(7, ButtonConfig.getButtonGravity());
		// A negative position is accepted and read back unchanged through ButtonConfig.
		enter(a, "buttonPosition", "-20");
		assertEquals(-20, ButtonConfig.getButtonPosition());
		click(a, "buttonRotate");
		assertFalse(service.floatingButton.rotate);

		click(a, "buttonDownImage");
		Intent image = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectImgActivity.class.getName(), image.getComponent().getClassName());
		assertTrue(image.getBooleanExtra("down", false));
	}

	/** J13: a colour picked in the dialog is stored (Cancel stores nothing); opacity from the seek bar; a picked image becomes the background. */
	@Test
	public void floatingSettings() throws Exception {
		floatingSettingActivity a = Robolectric.buildActivity(floatingSettingActivity.class).setup().get();
		click(a, "floatingBackColor");
		ColorPickerDialog d = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		View picker = d.findViewById(R.id.color_picker_view);
		long t = SystemClock.uptimeMillis();
		// A down and an up at one third of the picker's width and height pick a colour. The next
		// check requires it not to be opaque black.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() / 3, picker.getHeight() / 3, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, picker.getWidth() / 3, picker.getHeight() / 3, 0));
		int picked = d.getColor();
		assertNotEquals(0xff000000, picked);
		// OK stores the colour as its decimal int string and restarts the service.
		ok(d);
		assertEquals(String.valueOf(picked), LauncherApp.getStringPref("floatingBackColor", null));
		assertTrue(restarted());

		click(a, "floatingTextColor");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(LauncherApp.getStringPref("floatingTextColor", null));

		seek(a, "floatingOpacity", 30);
		// The seek dialog's value is read back as an int through ButtonConfig.readInt.
		assertEquals(30, ButtonConfig.readInt("floatingOpacity", 0));

		// A gallery activity with an image GET_CONTENT filter is registered so the image
		// preference's pick request can resolve.
		ComponentName gallery = new ComponentName("com.gallery", "com.gallery.Pick");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
		filter.addDataType("image/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
		click(a, "floatingImage");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The target file comes from the EXTRA_OUTPUT uri of the pick intent. Three bytes are
		// written there before the result is delivered.
		File cropped = new File(((android.net.Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// Delivering RESULT_OK must leave a three-byte file at ButtonConfig's wallpaper path and
		// switch floatingBackSwitch on.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals(3, new File(ButtonConfig.getWallpaperPath()).length());
		assertTrue(LauncherApp.getBooleanPref("floatingBackSwitch", false));
	}

	/** J14: a swipe setting is stored and restarts the service so the swipe button rereads it. */
	@Test
	public void swipeSettings() {
		swipeSettingActivity a = Robolectric.buildActivity(swipeSettingActivity.class).setup().get();
		// One tap stores true and restarts the service.
		click(a, "swipeVibrateDown");
		assertTrue(LauncherApp.getBooleanPref("swipeVibrateDown", false));
		assertTrue(restarted());
	}

	/** Range checks of the button and swipe screens: both ends accepted and stored, one past each rejected with a toast and not stored, "" is not a number. */
	@Test
	public void rangeChecks() {
		String outbound = app.getString(R.string.toast_outbound), notNumber = app.getString(R.string.toast_notnumber);
		buttonSettingActivity b = Robolectric.buildActivity(buttonSettingActivity.class).setup().get();
		swipeSettingActivity s = Robolectric.buildActivity(swipeSettingActivity.class).setup().get();
		// Each row holds a screen, a key, and the lowest and highest accepted values. For example,
		// swipeHeight accepts 10 and 100 and rejects 9 and 101.
		Object[][] ranges = { { b, "buttonSize", 35, 300 }, { s, "swipeWidth", 35, 400 }, { s, "swipeHeight", 10, 100 },
				{ s, "swipeW", 50, 300 }, { s, "swipeH", 50, 300 } };
		for (Object[] r : ranges) {
			PreferenceActivity a = (PreferenceActivity) r[0];
			String key = (String) r[1];
			int min = (Integer) r[2], max = (Integer) r[3];
			// Both ends must be taken without a toast and must restart the service. max is entered
			// last, so it is the stored value the rejection checks compare against.
			for (int v : new int[] { min, max }) {
				assertNull(key + v, enter(a, key, "" + v));
				assertTrue(key + v, restarted());
			}
			// Out-of-range entries show toast_outbound, cause no restart, and leave the stored
			// value at max from the loop above.
			for (int v : new int[] { min - 1, max + 1 }) {
				assertEquals(key + v, outbound, enter(a, key, "" + v));
				assertFalse(key + v, restarted());
				assertEquals(key + v, "" + max, LauncherApp.getStringPref(key, null));
			}
		}
		// An empty entry shows toast_notnumber on both screens and restarts nothing. buttonSize
		// still reads 300, the last value accepted for it.
		assertEquals(notNumber, enter(b, "buttonSize", ""));
		assertEquals(notNumber, enter(s, "swipeWidth", ""));
		assertFalse(restarted());
		assertEquals(300, ButtonConfig.getButtonSize());
	}
}
