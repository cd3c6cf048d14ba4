/*
 * Checks the three uses ImgSendActivity offers for a shared image: the test starts the activity,
 * picks a row in the dialog it shows, then follows the intent it starts. Row 0 goes through a crop
 * activity for result; when the result arrives, the cropped file becomes the wallpaper and
 * floatingBackSwitch is set. Rows 1 and 2 open SelectImgActivity with the shared image, and the
 * "down" extra tells the pressed image apart. The activity finishes in every case.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16: an image shared in goes to the floating window background, the button image or the pressed button image. */
@RunWith(RobolectricTestRunner.class)
public class ImgSendActivityTest {

	ImgSendActivity choose(Intent send, int which) {
		// Each call builds a new activity, picks row which of its dialog and idles so the started
		// intent is recorded before the caller reads it.
		ImgSendActivity a = Robolectric.buildActivity(ImgSendActivity.class, send).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void sharedImageReachesEachOfItsThreeUses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File shared = new File(app.getCacheDir(), "shared.png");
		// A solid green 40×40 PNG lets the editor check rest on one pixel: the centre (20, 20)
		// must be green.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(shared)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.fromFile(shared);
		Intent send = new Intent(Intent.ACTION_SEND).setClass(app, ImgSendActivity.class).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, uri);
		ComponentName cropper = new ComponentName("com.gallery", "com.gallery.Crop");
		// A crop activity is registered with a filter for the crop action, the default category
		// and image types, so the package manager can resolve the activity's crop intent.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, filter);

		// 0: floating window background, through the crop.
		ImgSendActivity a = choose(new Intent(send), 0);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
		// The crop's output URI names a temp file. The test writes three bytes there as the crop's
		// output, then delivers RESULT_OK.
		File temp = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The result handler moves exactly those bytes to the wallpaper path; the temp file is
		// that path plus "_temp".
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(ButtonConfig.getWallpaperPath()).toPath()));
		assertEquals(ButtonConfig.getWallpaperPath() + "_temp", temp.getPath());
		assertTrue(LauncherApp.getBooleanPref("floatingBackSwitch", false));
		assertTrue(a.isFinishing());

		// 1: button image, 2: pressed button image, in the image editor showing the shared image.
		for (int which = 1; which <= 2; which++) {
			// new Intent(send) gives each run its own copy of the same intent.
			a = choose(new Intent(send), which);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(SelectImgActivity.class.getName(), next.getComponent().getClassName());
			// The default passed is the opposite of the expected value, so a missing extra fails
			// the check.
			assertEquals(which == 2, next.getBooleanExtra("down", !(which == 2)));
			assertTrue(a.isFinishing());
			// Building the editor from that intent checks that the extra reaches isDown and that
			// the shared image is loaded into currentBitmap.
			SelectImgActivity editor = Robolectric.buildActivity(SelectImgActivity.class, next).setup().get();
			assertEquals(which == 2, editor.isDown);
			assertEquals(Color.GREEN, editor.currentBitmap.getPixel(20, 20));
		}
	}
}
