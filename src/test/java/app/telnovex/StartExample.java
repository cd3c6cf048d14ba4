/*
 * Plays the host for a manual run. It starts the settings hub from the launcher intent, prints the
 * title and preference tree, then starts AppListService with the exact intent the hub sent and
 * lists the windows the service added. Native graphics mode lets the hub's decor view be drawn
 * into a bitmap and written to target/settings.png. The test only prints and writes; it asserts
 * nothing.
 */
package app.telnovex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.WindowManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The host's part: starts the launcher activity and the service it asks for, as Android would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		Intent launch = Intent.makeMainActivity(new ComponentName(app, SettingActivity.class));
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
		System.out.println("Screen: " + activity.getTitle());
		printTitles(activity.getPreferenceScreen(), "  ");

		Intent sent = shadowOf(activity).getNextStartedService();
		// startCommand(0, 1) passes flags 0 and start id 1, so the service's start command runs
		// after create.
		AppListService service = Robolectric.buildService(AppListService.class, sent).create().startCommand(0, 1).get();
		WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		// The window manager shadow records every view added to it, which is how the service's
		// windows are found.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			System.out.println("Service window: " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight());

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so the whole window is drawn into it.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// FileOutputStream cannot create the target directory, so it must already exist.
		try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/settings.png");
	}

	/**
	 * Prints depth first, indenting two more spaces for each nesting level, so a group's title
	 * appears above its entries.
	 */
	private static void printTitles(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			System.out.println(indent + group.getPreference(i).getTitle());
			if (group.getPreference(i) instanceof PreferenceGroup)
				printTitles((PreferenceGroup) group.getPreference(i), indent + "  ");
		}
	}
}
