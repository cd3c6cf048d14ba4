/*
 * Checks the edge swipe button that AppListService adds as a window. Swipes launch the app or
 * action stored for their direction. An unset or failing direction first toasts and opens the
 * picker only on a repeat within 3 s. A long press hides the button for swipeLong seconds. Drags
 * map to the nine direction keys by zone thresholds, also with the display rotated. startButton
 * keeps the service's window manager so windows and findButton can search the views its shadow
 * recorded.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J8: the edge swipe button the service puts on screen. */
@RunWith(RobolectricTestRunner.class)
public class SwipeButtonTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private WindowManager wm;

	private Button startButton() {
		AppListService service = Robolectric.buildService(AppListService.class, new Intent(app, AppListService.class)).create().startCommand(0, 1).get();
		wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		return findButton();
	}

	/**
	 * Matches the exact Button class, not subclasses, so other views are not taken for the swipe
	 * button. null means it is not on screen.
	 */
	private Button findButton() {
		for (View v : windows())
			if (v.getClass() == Button.class)
				return (Button) v;
		return null;
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** Drags from (200, 600) by (dx, dy) and lets go. */
	private static void drag(View v, int dx, int dy) {
		// All three events share down time 0 and the up lands at the moved point, so the button
		// sees one drag of (dx, dy). Idling lets posted launches and toasts run.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 600, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx, 600 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 + dx, 600 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void prefs(String... kv) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (int i = 0; i < kv.length; i += 2)
			e.putString(kv[i], kv[i + 1]);
		// commit writes synchronously, so the service sees the new values at once.
		e.commit();
	}

	@Test
	public void swipeLaunchesStoredAppAndSecondUnsetSwipeOpensPicker() {
		prefs("appUp", "com.mail&com.mail.Main&Mail");
		Button button = startButton();

		// A 150 px upward drag selects appUp and launches its stored component.
		drag(button, 0, -150);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.mail/com.mail.Main", started.getComponent().flattenToString());

		// appLeft is unset: the first swipe only toasts, and a repeat opens InsertAppActivity for
		// that key with the direction's title.
		drag(button, -150, 0);
		assertEquals(app.getString(R.string.error_swipe_not_selected), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		drag(button, -150, 0);
		Intent picker = shadowOf(app).getNextStartedActivity();
		assertEquals(InsertAppActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("appLeft", picker.getStringExtra("key"));
		assertEquals(app.getString(R.string.swipe_left), picker.getStringExtra("title"));

		// A failing launch (action id out of range) toasts; the second swipe counts only within 3 s.
		prefs("appRight", "99");
		drag(button, 150, 0);
		assertEquals(app.getString(R.string.error_launch_swipe), ShadowToast.getTextOfLatestToast());
		// Waiting the full 3000 ms lets the window lapse, so the next swipe counts as a first one
		// again and only the one after it opens the picker.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		drag(button, 150, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		drag(button, 150, 0);
		assertEquals("appRight", shadowOf(app).getNextStartedActivity().getStringExtra("key"));
	}

	@Test
	public void longPressHidesForSwipeLongSecondsAndTouchHighlights() {
		prefs("swipeLong", "3");
		Button button = startButton();

		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 600, 0));
		// Touch down paints the background holoblue, and a cancel clears it to colour 0.
		assertEquals(app.getColor(R.color.holoblue), ((ColorDrawable) button.getBackground()).getColor());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 200, 600, 0));
		assertEquals(0, ((ColorDrawable) button.getBackground()).getColor());

		// The long press removes the window. At 2.9 s it is still gone, and at 3.1 s, past
		// swipeLong's 3 seconds, the same Button is back.
		assertTrue(button.performLongClick());
		assertNull(findButton());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(findButton());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(button, findButton());
	}

	/** Zones at +-50 px, lifts past 50 and 200 px (swipeW 50, swipeH 50); each direction has its own app. */
	@Test
	public void dragMapsToDirectionByZoneAndLiftThresholds() {
		// The key at index i stores component c followed by i. Index 1 has no key, so that
		// direction stays unset.
		String[] keys = { "appLeft", null, "appRight", "appUpLeft", "appUp", "appUpRight", "appUpUpLeft", "appUpUp", "appUpUpRight" };
		prefs("swipeW", "50", "swipeH", "50");
		for (int i = 0; i < keys.length; i++)
			if (keys[i] != null)
				prefs(keys[i], "p&c" + i + "&L");
		Button button = startButton();

		// Past 50 px sideways gives left or right. A lift past 50 px moves to the first up row,
		// and past 200 px to the upper row. So (51, -201) reaches appUpUpRight (c8), while (50,
		// -200) stays appUp (c4).
		assertEquals("c0", swipe(button, -51, 0));
		assertEquals("c2", swipe(button, 51, 0));
		assertEquals("c3", swipe(button, -51, -51));
		assertEquals("c4", swipe(button, 50, -200));
		assertEquals("c8", swipe(button, 51, -201));
		assertEquals("c6", swipe(button, -51, -201));
		int toasts = ShadowToast.shownToastCount();
		// Drags of exactly 50 px cross no threshold: they launch nothing and show no toast.
		assertNull(swipe(button, 50, -50));
		assertNull(swipe(button, -50, 0));
		assertEquals(toasts, ShadowToast.shownToastCount());

		// Turned a quarter (swipeLock on): the button sits on the right edge and "up" is leftward.
		shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// The service is handed the rotated configuration directly, after which its button must
		// sit on the right edge, taller than wide.
		AppListService.instance.onConfigurationChanged(app.getResources().getConfiguration());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, lp.gravity);
		assertTrue(lp.height > lp.width);
		// Rotated, a leftward drag of 201 counts as the upper row (appUpUp, c7), and (-51, -51)
		// maps to appUpRight (c5).
		assertEquals("c7", swipe(button, -201, 0));
		assertEquals("c5", swipe(button, -51, -51));
	}

	/**
	 * Returns the class name of the started component, which the stored values set to c plus an
	 * index, or null when nothing started.
	 */
	private String swipe(View v, int dx, int dy) {
		drag(v, dx, dy);
		Intent started = shadowOf(app).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}
}
