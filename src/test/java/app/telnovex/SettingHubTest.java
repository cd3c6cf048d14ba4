/*
 * Exercises the main settings hub: the first launch, the root and service checkboxes, the share,
 * mail and rate entries, every link to a sub-screen, and the tutorial pager. launch builds the hub
 * from a launcher MAIN intent. click invokes a preference's performClick through reflection and
 * then drains the main looper, so any dialog, activity or service it starts is visible to the next
 * assertion. Each test reads the application shadow's queues of started activities and services in
 * order, so an entry left by an earlier step would be taken as the next result.
 */
package app.telnovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.viewpagerindicator.TabPageIndicator;

import telnovex.pageindecator.infoActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingHubTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the hub from the launcher MAIN intent for its own component and takes it through
	 * create, start and resume.
	 */
	private SettingActivity launch() {
		return Robolectric.buildActivity(SettingActivity.class,
				Intent.makeMainActivity(new ComponentName(app, SettingActivity.class))).setup().get();
	}

	private static void click(SettingActivity a, Preference p) {
		// performClick needs the owning PreferenceScreen and is reached through reflection. Idling
		// afterwards lets posted work such as dialogs and started intents run before the caller
		// asserts.
		ReflectionHelpers.callInstanceMethod(p, "performClick", ClassParameter.from(PreferenceScreen.class, a.getPreferenceScreen()));
		ShadowLooper.idleMainLooper();
	}

	/** J1: the first run opens the tutorial, writes icon1, copies it as the pressed image, sets downRotate, starts the service. */
	@Test
	public void firstRunSetsUpAndStartsService() throws Exception {
		SettingActivity a = launch();
		// On a first run the tutorial is the first activity the hub starts.
		assertEquals(infoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		File dir = app.getExternalFilesDir(null);
		byte[] icon1 = Files.readAllBytes(new File(dir, "icon1").toPath());
		assertTrue(icon1.length > 0);
		// The pressed-button image starts as a byte-for-byte copy of icon1.
		assertArrayEquals(icon1, Files.readAllBytes(new File(dir, "btn_down_img").toPath()));
		assertEquals(318, LauncherApp.getIntPref("downRotate", 0));
		// first becomes false, which is what keeps the second launch below from reopening the
		// tutorial.
		assertFalse(LauncherApp.getBooleanPref("first", true));
		assertEquals(AppListService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());

		// The second launch sees first as false. The application-wide queue is checked, so an
		// activity started by the new instance would be caught.
		launch();
		assertNull("tutorial only on the first run", shadowOf(app).getNextStartedActivity());
	}

	/** J1: suEnable asks first, stays off until confirmed, then requests root (su from PATH) and turns on; "service" off stops it. */
	@Test
	public void checkboxesAskForRootAndStopService() {
		SettingActivity a = launch();
		CheckBoxPreference su = (CheckBoxPreference) a.findPreference("suEnable");
		// Tapping the box only raises the confirmation dialog, and the box must not change until
		// OK is pressed.
		click(a, su);
		assertFalse(su.isChecked());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.noti_root), shadowOf(dialog).getMessage().toString());
		// OK both checks the box and persists suEnable as true.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(su.isChecked());
		assertTrue(LauncherApp.getBooleanPref("suEnable", false));

		CheckBoxPreference service = (CheckBoxPreference) a.findPreference("service");
		// The box is set checked first so the click unchecks it, which must stop AppListService.
		service.setChecked(true);
		click(a, service);
		assertEquals(AppListService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** J1: share, e-mail and rate entries send their intents; every sub-screen link resolves to a declared activity. */
	@Test
	public void entriesAndSubScreenLinks() {
		SettingActivity a = launch();
		// Clearing drops the tutorial intent from the first run, so the next reads return the
		// entries' own intents.
		shadowOf(app).clearNextStartedActivities();
		click(a, a.findPreference("infoShare"));
		// Share and mail start a wrapping intent whose real intent sits in EXTRA_INTENT, as a
		// chooser's does.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=app.telnovex"));
		click(a, a.findPreference("infoEmail"));
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
		click(a, a.findPreference("infoRate"));
		// Rating starts the market URI for the package directly, with no wrapper.
		assertEquals("market://details?id=app.telnovex", shadowOf(app).getNextStartedActivity().getDataString());

		Set<String> targets = new HashSet<>();
		collectLinks(a, a.getPreferenceScreen(), targets);
		for (String s : new String[] { "buttonSettingActivity", "floatingSettingActivity", "swipeSettingActivity",
				"SelectSettingActivity", "FolderActivity", "SelectImgActivity" })
			assertTrue(s, targets.contains("app.telnovex." + s));
		assertTrue(targets.contains(infoActivity.class.getName()));
	}

	/**
	 * Walks the preference tree depth first, descending into every group and clicking each leaf
	 * that carries an intent. Each started intent must resolve through the package manager, and
	 * its target class name is collected for the checks in the caller.
	 */
	private void collectLinks(SettingActivity a, PreferenceGroup group, Set<String> targets) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (p instanceof PreferenceGroup)
				collectLinks(a, (PreferenceGroup) p, targets);
			else if (p.getIntent() != null) {
				click(a, p);
				Intent started = shadowOf(app).getNextStartedActivity();
				assertNotNull(app.getPackageManager().resolveActivity(started, 0));
				targets.add(started.getComponent().getClassName());
			}
		}
	}

	/** J2: the tutorial's tabs are titled from ititle_tutorial over the pages info/0/N.htm (info-ko in Korean). */
	@Test
	public void tutorialTabsOverAssetPages() throws Exception {
		// The tutorial action selects the tutorial page set. The controller is kept so the
		// activity can be recreated below.
		ActivityController<infoActivity> c = Robolectric.buildActivity(infoActivity.class, new Intent("tutorial")).setup();
		infoActivity a = c.get();
		String[] titles = a.getResources().getStringArray(R.array.ititle_tutorial);
		assertEquals(titles.length, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
		// The indicator holds its tabs in a single child layout, so each tab's TextView is a child
		// of child 0.
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) a.findViewById(R.id.indicator)).getChildAt(0);
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			// Opening each page in both asset trees throws if any tab lacks its page in English or
			// Korean.
			a.getAssets().open("info/0/" + i + ".htm").close();
			a.getAssets().open("info-ko/0/" + i + ".htm").close();
		}
		assertEquals(a.getString(R.string.info_tutorial), a.getTitle().toString());
		assertEquals("file:///android_asset/info/0/0.htm", shadowOf((WebView) a.findViewById(R.id.txt_html)).getLastLoadedUrl());
		// a rotation recreates the pages from saved state
		a = c.recreate().get();
		// After recreation the pager must again show the first English page.
		assertEquals("file:///android_asset/info/0/0.htm", shadowOf((WebView) a.findViewById(R.id.txt_html)).getLastLoadedUrl());
		// Korean is set only inside try, so finally restores the default locale for other tests.
		// The activity is built with no intent yet must still load the first page from info-ko.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.KOREAN);
			a = Robolectric.buildActivity(infoActivity.class).setup().get();
			assertEquals("file:///android_asset/info-ko/0/0.htm", shadowOf((WebView) a.findViewById(R.id.txt_html)).getLastLoadedUrl());
		} finally {
			Locale.setDefault(before);
		}
	}
}
