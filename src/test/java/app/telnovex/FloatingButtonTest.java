/*
 * Drives the floating button of AppListService on Robolectric's screen and checks its window size
 * and opacity, home position by gravity, drag clamping and snapping, full-screen behaviour and
 * pressed image. start writes the settings to preferences and to ButtonConfig's static setters,
 * then creates and starts the service, so each test gets a button built from those values. drag
 * presses, moves and releases on the button image and idles the main looper three seconds, so any
 * snap animation finishes before params is read.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.os.*;
import android.preference.*;
import android.view.*;
import java.io.*;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadow.api.*;
import org.robolectric.shadows.*;

/** J3: the floating button, and the rules of its bounds, clamping, snap to home, gravity and nearest edge. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
	// Robolectric's screen is 320x470 px with a 24 px status bar.
	static final int W = 320, H = 470, BAR = 24;

	private AppListService start(int size, int opacity, int gravity, int position, String moveWay) {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("buttonSize", "" + size)
				.putString("buttonOpacity", "" + opacity).putString("buttonGravity", "" + gravity)
				.putString("buttonPosition", "" + position).putString("buttonMoveWay", moveWay)
				.putBoolean("swipeEnable", false).commit();
		// ButtonConfig caches these statically; the setters are what the settings screen calls.
		ButtonConfig.setButtonSize(size);
		ButtonConfig.setButtonOpacity(opacity);
		ButtonConfig.setButtonGravity(gravity);
		ButtonConfig.setButtonPosition(position);
		ButtonConfig.setFloatingEnabled(true);
		// An explicit intent with no action shows only the button; FloatingWindowTest passes the
		// action floating to open the window instead.
		return Robolectric.buildService(AppListService.class, new Intent(app, AppListService.class)).create().startCommand(0, 1).get();
	}

	private static List<View> windows(AppListService service) {
		// The views currently added through the service's window manager, read from Robolectric's
		// shadow.
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Drags the button by (dx, dy) and releases it; returns its window position. */
	private static WindowManager.LayoutParams drag(FloatingButtonController c, int dx, int dy) {
		// The touch starts at 500,500; only the difference dx, dy moves the button.
		touch(c.image, MotionEvent.ACTION_DOWN, 500, 500);
		touch(c.image, MotionEvent.ACTION_MOVE, 500 + dx, 500 + dy);
		touch(c.image, MotionEvent.ACTION_UP, 500 + dx, 500 + dy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return c.params;
	}

	@Test
	public void buttonTakesItsSettingsAndTapOpensWindow() {
		AppListService service = start(60, 50, 4, 20, "2");
		View button = service.floatingButton.image;
		assertTrue(windows(service).contains(button));
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(60, p.width);
		assertEquals(60, p.height);
		// An opacity setting of 50 becomes a window alpha of 0.5.
		assertEquals(0.5f, p.alpha, 0.001f);

		// A down and an up with no move count as a tap, which adds the floating window once the
		// looper runs.
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, MotionEvent.ACTION_UP, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windows(service).contains(service.floatingView));
	}

	@Test
	public void freeDragIsClampedToScreenAndSnapsHome() {
		// gravity 6: bottom centre, home (130, 386)
		FloatingButtonController c = start(60, 100, 6, 0, "1").floatingButton;
		// homeX = (320 - 60) / 2 = 130 and maxY = 470 - 60 - 24 = 386, so the status bar is kept
		// out of the vertical range.
		int homeX = (W - 60) / 2, maxY = H - 60 - BAR;
		assertEquals(homeX, c.params.x);
		assertEquals(maxY, c.params.y);
		// within 50 px of home on both axes: back to home
		WindowManager.LayoutParams p = drag(c, 40, -45);
		assertEquals(homeX, p.x);
		assertEquals(maxY, p.y);
		// The drag (60, -100) is 100 px off vertically, so the button stays at (190, 286).
		p = drag(c, 60, -100);
		assertEquals(homeX + 60, p.x);
		assertEquals(maxY - 100, p.y);
		// past the right and bottom edges
		p = drag(c, 900, 900);
		// Clamped to maxX = 320 - 60 = 260 and maxY = 386.
		assertEquals(W - 60, p.x);
		assertEquals(maxY, p.y);
		// past the left and top edges
		p = drag(c, -900, -900);
		assertEquals(0, p.x);
		assertEquals(0, p.y);
	}

	@Test
	public void gravityPlacesHomeAndSnapWayGoesToNearestEdge() {
		AppListService service = start(60, 100, 0, 0, "2");
		FloatingButtonController c = service.floatingButton;
		int maxX = W - 60, maxY = H - 60 - BAR;
		// For example, gravity 1 centres x at 260 / 2 = 130 and adds the offset -20 for 110.
		// Gravity 3 with offset 500 and gravity 5 with offset -10 both land in the bottom-left
		// corner (0, 386).
		int[][] cases = { // gravity, offset, home x, home y
				{ 0, 30, 30, 0 }, { 1, -20, maxX / 2 - 20, 0 }, { 2, 30, maxX, 0 }, { 3, 500, 0, maxY },
				{ 4, -40, maxX, maxY / 2 - 40 }, { 5, -10, 0, maxY }, { 6, 10, maxX / 2 + 10, maxY }, { 7, -40, maxX - 40, maxY } };
		for (int[] k : cases) {
			c.placeByGravity(k[0], k[1]);
			assertEquals("gravity " + k[0], k[2], c.homeX);
			assertEquals("gravity " + k[0], k[3], c.homeY);
		}
		// turned to landscape, home follows gravity on the new screen
		ButtonConfig.setButtonGravity(2);
		// In landscape the dimensions trade places, so gravity 2 puts homeX at 470 - 60 = 410.
		RuntimeEnvironment.setQualifiers("+land");
		service.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(H - 60, c.homeX);
		RuntimeEnvironment.setQualifiers("+port");
		service.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// Home is reset to the top-left before the snap-way drags, which start from (0, 0).
		c.placeByGravity(0, 0);
		// released nearer the top than the left edge: only y moves
		WindowManager.LayoutParams p = drag(c, 150, 100);
		assertEquals(150, p.x);
		assertEquals(0, p.y);
		// The drop at (200, 150) is 60 from the right edge, nearer than the top at 150, so x snaps
		// to 260.
		p = drag(c, 50, 150);
		assertEquals(maxX, p.x);
		assertEquals(150, p.y);
		// The drop at (160, 330) is 56 from the bottom, so y snaps to 386.
		p = drag(c, -100, 180);
		assertEquals(maxY, p.y);
		// The drop at (-40, 366) is clamped to x = 0, already on the left edge, so y stays at 386
		// - 20 = 366.
		p = drag(c, -200, -20);
		assertEquals(0, p.x);
		assertEquals(maxY - 20, p.y);
	}

	@Test
	public void fullScreenHidesButtonOrWidensBounds() {
		AppListService service = start(60, 100, 0, 0, "1");
		FloatingButtonController c = service.floatingButton;
		// dummyView receives system UI visibility changes; the full-screen flag removes the button
		// window and clearing the flag adds it back.
		c.dummyView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertFalse(windows(service).contains(c.image));
		c.dummyView.dispatchSystemUiVisibilityChanged(0);
		assertTrue(windows(service).contains(c.image));

		c.hideInFullscreen = false;
		c.dummyView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertTrue(windows(service).contains(c.image));
		// With hideInFullscreen off, the full-screen bounds include the status bar, so a downward
		// drag clamps at 470 - 60 = 410 rather than 386.
		assertEquals(H - 60, drag(c, 0, 900).y);
	}

	@Test
	public void pressedImageAndRotationFollowTheTouch() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// Writes a pressed and a released image file, each a valid PNG, so the view has both
		// images to load.
		for (boolean down : new boolean[] { true, false })
			try (FileOutputStream out = new FileOutputStream(SelectImgActivity.getButtonImagePath(down))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("downRotate", 318).putInt("upRotate", 10).commit();
		ButtonImageView image = start(60, 100, 0, 0, "1").floatingButton.image;
		assertEquals(10f, image.rotation, 0.01f);
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(image.pressed);
		assertEquals(318f, image.rotation, 0.01f);
		// moving right turns the pressed image by -90 degrees
		touch(image, MotionEvent.ACTION_MOVE, 110, 10);
		assertEquals(228f, image.rotation, 0.01f);
		touch(image, MotionEvent.ACTION_UP, 110, 10);
		assertFalse(image.pressed);
		assertEquals(10f, image.rotation, 0.01f);
	}
}
