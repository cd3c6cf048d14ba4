/*
 * Tests the button image editor. Before each test, two solid 40×40 icons, red icon1 and blue
 * icon2, are written to the external files dir for the editor's gallery. pick returns a file as
 * the result of the editor's ACTION_PICK, and menu runs options items directly. Saving writes to
 * getButtonImagePath(down) and stores the seek bar rotation as upRotate or downRotate.
 * ShadowGifMovie is installed for the whole class so that Movie decoding works on the host.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import afzkl.development.colorpickerview.view.ColorPickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J12: the button image editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectImgActivityTest.ShadowGifMovie.class)
public class SelectImgActivityTest {
	/**
	 * These bytes are written as anim.gif and must come back unchanged in the saved button image.
	 */
	static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

	/** The host has no movie decoder: as on a device, a GIF stream decodes to a Movie, anything else to null. */
	@Implements(Movie.class)
	public static class ShadowGifMovie {
		@Implementation
		protected static Movie nativeDecodeStream(InputStream in) throws Exception {
			// Only the first three bytes are read. When they spell "GIF", a Movie with native
			// handle 1 is built by reflection; otherwise the result is null.
			byte[] head = new byte[3];
			return in.read(head) == 3 && new String(head).equals("GIF")
					? ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L)) : null;
		}
	}

	Application app;
	File dir;

	@Before
	public void icons() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dir = app.getExternalFilesDir(null);
		png(new File(dir, "icon1"), Color.RED);
		png(new File(dir, "icon2"), Color.BLUE);
	}

	static void png(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The file name picks the format: a name ending in ".jpg" gets JPEG data, every other
			// name gets PNG.
			b.compress(f.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	SelectImgActivity open(boolean down) {
		// "down" false edits the normal button image; true edits the pressed one.
		return Robolectric.buildActivity(SelectImgActivity.class, new Intent(app, SelectImgActivity.class).putExtra("down", down)).setup().get();
	}

	static int centre(Bitmap b) {
		// For the 40×40 images this is pixel (20, 20).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Picks a file as the gallery would return it. */
	static void pick(SelectImgActivity a, File f) {
		menu(a, R.id.item_get_image);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// The result carries a file Uri, which the activity reads the picked image from.
		shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	static void menu(SelectImgActivity a, int id) {
		// performIdentifierAction runs the item's handler without opening the menu.
		a.menu.performIdentifierAction(id, 0);
	}

	@Test
	public void iconPickedRotatedAndSavedAsButtonImage() {
		SelectImgActivity a = open(false);
		// Position 1 is icon2, the blue one.
		a.gallery.performItemClick(null, 1, 1);
		a.seekBar.setProgress(90);
		// Seek bar progress equals the rotation in degrees.
		assertEquals(90f, a.imageView.rotation, 0);
		menu(a, R.id.item_save);

		Bitmap saved = BitmapFactory.decodeFile(SelectImgActivity.getButtonImagePath(false));
		// The saved image is scaled to the button size. A 90° turn of a solid image leaves the
		// centre blue.
		assertEquals(ButtonConfig.getButtonSize(), saved.getWidth());
		assertEquals(Color.BLUE, centre(saved));
		assertEquals(90, LauncherApp.getIntPref("upRotate", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void galleryPickAndColourPickersFilterThePreview() throws Exception {
		File green = new File(dir, "green.png");
		png(green, Color.GREEN);
		SelectImgActivity a = open(false);
		pick(a, green);
		assertEquals(Color.GREEN, centre(a.currentBitmap));

		// The colour item filters with SRC_ATOP and the filter item with MULTIPLY, as modes pairs
		// them.
		int[][] cases = { { R.id.item_color, Color.MAGENTA }, { R.id.item_filter, Color.CYAN } };
		PorterDuff.Mode[] modes = { PorterDuff.Mode.SRC_ATOP, PorterDuff.Mode.MULTIPLY };
		for (int i = 0; i < cases.length; i++) {
			menu(a, cases[i][0]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((ColorPickerView) dialog.findViewById(R.id.color_picker_view)).setColor(cases[i][1], true);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click work reach the preview before its filter is read.
		shadowOf(Looper.getMainLooper()).idle();
			assertEquals(new PorterDuffColorFilter(cases[i][1], modes[i]), a.imageView.getColorFilter());
		}
	}

	/** Tapping the selected icon again clears the selection and the preview; saving then unsets the image. */
	@Test
	public void tappingSelectedIconAgainClearsItAndSaveUnsets() throws Exception {
		// An existing pressed image makes the editor open with it loaded, so the centre is red.
		File btn = new File(SelectImgActivity.getButtonImagePath(true));
		png(btn, Color.RED);
		SelectImgActivity a = open(true);
		assertEquals(Color.RED, centre(a.currentBitmap));

		a.gallery.performItemClick(null, 0, 0);
		assertEquals(0, a.adapter.getSelectedIndex());
		// A second tap on the selected index clears the selection (-1) and the preview.
		a.gallery.performItemClick(null, 0, 0);
		assertEquals(-1, a.adapter.getSelectedIndex());
		assertNull(a.currentBitmap);

		a.seekBar.setProgress(20);
		menu(a, R.id.item_save);
		// Saving with nothing selected deletes the file and shows toast_unset, yet the rotation is
		// still stored.
		assertFalse(btn.exists());
		assertEquals(app.getString(R.string.toast_unset), ShadowToast.getTextOfLatestToast());
		assertEquals(20, LauncherApp.getIntPref("downRotate", -1));
	}

	/** An animated GIF is copied byte for byte (the up image after the CPU warning); a still image is written as PNG. */
	@Test
	public void gifCopiedAsIsStillImageCompressedToPng() throws Exception {
		File gif = new File(dir, "anim.gif");
		Files.write(gif.toPath(), GIF);
		SelectImgActivity a = open(false);
		pick(a, gif);
		a.seekBar.setProgress(30);
		menu(a, R.id.item_save);
		// Saving a GIF first opens a warning dialog; the positive button confirms the save.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(GIF, Files.readAllBytes(new File(SelectImgActivity.getButtonImagePath(false)).toPath()));
		assertEquals(30, LauncherApp.getIntPref("upRotate", -1));
		assertTrue(a.isFinishing());

		File jpg = new File(dir, "still.jpg");
		png(jpg, Color.YELLOW);
		a = open(true);
		pick(a, jpg);
		menu(a, R.id.item_save);
		byte[] saved = Files.readAllBytes(new File(SelectImgActivity.getButtonImagePath(true)).toPath());
		// In a PNG file, bytes 1 to 3 read "PNG", so the JPEG source was written out again as PNG.
		assertEquals("PNG", new String(saved, 1, 3));
		assertTrue(a.isFinishing());
	}
}
