/*
 * Gathers the app's Android plumbing behind static methods: preferences, parsing, resources,
 * toasts, dialogs, display values, bitmaps and files, intents to other apps, root shell commands
 * and notifications. Nearly every helper reads the static appContext, so onCreate, or
 * ensureInitialized when onCreate has not run, must come first; until then those helpers would
 * dereference null. The shared main-thread handler lets showToast be called from any thread. All
 * root work goes through runSu, which feeds commands to a su process and waits for its exit code.
 */
package kjh.apisource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

/**
 * The application class and the app's static helpers. onCreate sets appContext and the one main
 * thread Handler that every caller shares.
 */
public class AndroidHelper extends Application {
	private static final String TAG = "AndroidHelper";

	/**
	 * Set once by onCreate or ensureInitialized and read by most helpers. It is public, so other
	 * code can also read it directly.
	 */
	public static Context appContext;
	/**
	 * Handler on the main looper that showToast uses to move work off background threads. It is
	 * null until initialization.
	 */
	private static Handler handler;

	public AndroidHelper() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The Application itself serves as the context, so it lives as long as the process and
		// ties no helper to an activity.
		appContext = this;
		handler = new Handler(Looper.getMainLooper());
	}

	/** Sets the statics from the running Application when onCreate has not done it yet. */
	public static void ensureInitialized() {
		if (appContext != null)
			return;
		try {
			// Reflection on the hidden ActivityThread.currentApplication. Any failure is only
			// logged, which leaves appContext and handler null.
			appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			handler = new Handler(Looper.getMainLooper());
		} catch (Exception e) {
			logError("ensureInitialized: " + e);
		}
	}

	/**
	 * Returns null before onCreate or a successful ensureInitialized.
	 */
	public static Handler getHandler() {
		return handler;
	}

	// Preferences: the default SharedPreferences that the preference screens write.

	private static SharedPreferences prefs() {
		// Fetches the default preferences on every call, so all getters and setters here share one
		// file.
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public static boolean getBooleanPref(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void putBooleanPref(String key, boolean value) {
		// commit writes synchronously and blocks the caller until the disk write finishes. The
		// other put methods behave the same way.
		prefs().edit().putBoolean(key, value).commit();
	}

	/** Values stored as other types are returned as their String.valueOf. */
	public static String getStringPref(String key, String def) {
		// Reading through getAll avoids the ClassCastException that getString throws when the key
		// holds another type.
		Object value = prefs().getAll().get(key);
		return value == null ? def : String.valueOf(value);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	/** Accepts a value stored as an int or as a String holding an int; anything else gives def. */
	public static int getIntPref(String key, int def) {
		// For example, a stored 7 gives 7 and a stored "7" gives 7, while a stored "x" or a
		// boolean gives def.
		Object value = prefs().getAll().get(key);
		if (value instanceof Integer)
			return (Integer) value;
		return value instanceof String ? parseInt((String) value, def) : def;
	}

	public static void putIntPref(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	// Parsing and checks.

	public static int parseInt(String s, int def) {
		try {
			// Also covers null input, since Integer.parseInt(null) throws NumberFormatException.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Returns null when s is not a number. */
	public static Integer parseInteger(String s) {
		try {
			// Null input also ends in the catch and gives null.
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static boolean isEmptyString(String s) {
		// Whitespace counts as content, so " " is not empty.
		return s == null || s.length() == 0;
	}

	/** lo <= value < hi. */
	public static boolean isInRange(int value, int lo, int hi) {
		// For example, isInRange(3, 0, 3) is false, so hi works as a size bound for list indexes.
		return lo <= value && value < hi;
	}

	/** lo <= value < hi. */
	public static boolean isInLongRange(long value, long lo, long hi) {
		return lo <= value && value < hi;
	}

	/** Returns {extreme value, its index}: the minimum when findMin, else the maximum; the first on ties. */
	public static int[] findExtreme(boolean findMin, int[] values) {
		// Starts from index 0, so an empty array fails with ArrayIndexOutOfBoundsException at the
		// return. For example, the minimum of {4, 2, 2} gives {2, 1}, since a later equal value
		// does not replace the earlier one.
		int index = 0;
		for (int i = 1; i < values.length; i++)
			if (findMin ? values[i] < values[index] : values[i] > values[index])
				index = i;
		return new int[] { values[index], index };
	}

	public static String concatObjects(Object[] parts) {
		StringBuilder sb = new StringBuilder();
		// Each part goes through StringBuilder.append(Object), so a null part becomes "null".
		for (Object part : parts)
			sb.append(part);
		return sb.toString();
	}

	// Resources.

	public static String getStringRes(int resId) {
		return appContext.getString(resId);
	}

	public static String formatString(int resId, Object... args) {
		return appContext.getString(resId, args);
	}

	/** Parses a string resource as an int. */
	public static int getIntResource(int resId, int def) {
		// For example, a resource of "12" gives 12, while "1.5" gives def.
		return parseInt(appContext.getString(resId), def);
	}

	public static Bitmap getBitmap(int resId) {
		// Returns null when the resource cannot be decoded as a bitmap.
		return BitmapFactory.decodeResource(appContext.getResources(), resId);
	}

	// Toasts and logging.

	/** Callable from any thread; off the main thread the toast is posted to the main handler. */
	public static void showToast(final String text) {
		// Comparing loopers tells whether the caller is on the main thread. The posted lambda
		// re-enters showToast there and then takes the first branch.
		if (Looper.myLooper() == Looper.getMainLooper())
			Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
		else
			handler.post(() -> showToast(text));
	}

	public static void showToastAndLog(String text) {
		Log.i(TAG, text);
		showToast(text);
	}

	public static void toastResource(int resId) {
		showToast(getStringRes(resId));
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}

	// Dialogs.

	/**
	 * Shows a list dialog: plain items that dismiss on tap, or single-choice items with checked
	 * preselected. A null button listener leaves that button out.
	 */
	public static AlertDialog showChoiceDialog(Context context, String[] items, String title, boolean singleChoice,
			int checked, DialogInterface.OnClickListener onItem, DialogInterface.OnClickListener onOk,
			DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
		if (singleChoice)
			builder.setSingleChoiceItems(items, checked, onItem);
		else
			builder.setItems(items, onItem);
		if (onOk != null)
			builder.setPositiveButton(android.R.string.ok, onOk);
		if (onCancel != null)
			builder.setNegativeButton(android.R.string.cancel, onCancel);
		// show builds and displays the dialog and returns it, so callers can dismiss it later.
		return builder.show();
	}

	/** Shows an OK/Cancel dialog; a null listener only dismisses. */
	public static AlertDialog showConfirmDialog(Context context, String title, String message, int icon,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon)
				.setPositiveButton(android.R.string.ok, onOk).setNegativeButton(android.R.string.cancel, onCancel).show();
	}

	/** OK hands the picked colour to onOk; Cancel, or cancelling the dialog, hands it to onCancel. */
	public static void showColorPicker(Context context, int color, String title, boolean alphaSlider,
			final ColorPickCallback onOk, final ColorPickCallback onCancel) {
		// The listener argument is null; the colour is read only when a button is pressed or the
		// dialog is cancelled.
		final ColorPickerDialog dialog = new ColorPickerDialog(context, color, null);
		dialog.setTitle(title);
		dialog.setAlphaSliderVisible(alphaSlider);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(d, which) -> onOk.onColorChanged(dialog, dialog.getColor()));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
				(d, which) -> onCancel.onColorChanged(dialog, dialog.getColor()));
		dialog.setOnCancelListener(d -> onCancel.onColorChanged(dialog, dialog.getColor()));
		dialog.show();
	}

	// Display.

	public static int dpToPx(int dp) {
		// For example, 15 dp at density 1.5 is 22.5, which rounds to 23 px.
		return Math.round(dp * appContext.getResources().getDisplayMetrics().density);
	}

	public static int getStatusBarHeight() {
		Resources res = appContext.getResources();
		// Looks up the height by the framework's dimen name and gives 0 when the platform has no
		// such resource.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id == 0 ? 0 : res.getDimensionPixelSize(id);
	}

	/** A new Point of the screen width and height in pixels. */
	public static Point getScreenSize() {
		DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	@SuppressWarnings("deprecation")
	public static boolean isScreenOn(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	/** A selector: pressedColor when pressed or selected, normalColor otherwise. */
	public static Drawable createDrawable(int pressedColor, int normalColor) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable picks the first state that matches, so the empty state set must be
		// added last; placed earlier, it would match every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		drawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(pressedColor));
		drawable.addState(new int[0], new ColorDrawable(normalColor));
		return drawable;
	}

	// Bitmaps and files.

	/** Decodes the file subsampled by a power of two so its longest side is under about 2 * maxSize. */
	public static Bitmap decodeBitmap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, a 4000-pixel side with maxSize 1000: 4000/2 is at least 1000, so sample
		// becomes 2; 4000/4 is at least 1000, so it becomes 4; 4000/8 falls short, so the loop
		// stops and the result is 1000 pixels. A maxSize of 0 or less keeps full size.
		while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the bitmap at quality 100; recycles it afterwards when recycle, creates the folders when makeDirs. */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle,
			boolean makeDirs) {
		File file = new File(path);
		// getParentFile is null for a bare file name, so makeDirs needs a path that has a folder
		// part.
		if (makeDirs)
			file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// Quality 100 matters only for lossy formats; PNG ignores it. The try-with-resources
			// closes the stream on every path.
			return bitmap.compress(format, 100, out);
		} catch (Exception e) {
			logError("saveBitmap: " + e);
			return false;
		} finally {
			// Sits in finally, so the bitmap is recycled on failure too, and callers must not use
			// it afterwards when recycle is set.
			if (recycle && bitmap != null)
				bitmap.recycle();
		}
	}

	/** Draws the drawable into a new bitmap of its intrinsic size; without copy a BitmapDrawable gives its own bitmap. */
	public static Bitmap drawableToBitmap(Drawable drawable, boolean copy) {
		if (!copy && drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables with no intrinsic size report -1, so taking the max with 1 keeps the bitmap at
		// least 1 by 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		// The old bounds are saved and restored, so the caller's drawable keeps its layout after
		// being drawn here.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(appContext.getResources(), bitmap);
	}

	public static boolean copyFile(File src, File dst, boolean overwrite) {
		if (!overwrite && dst.exists())
			return false;
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			byte[] buffer = new byte[8192];
			// The loop ends when read returns -1 at end of file. With overwrite set, an existing
			// dst is truncated by FileOutputStream before the copy.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return true;
		} catch (Exception e) {
			logError("copyFile: " + e);
			return false;
		}
	}

	public static boolean removeFile(String path) {
		// False when the file does not exist or cannot be deleted.
		return new File(path).delete();
	}

	/** Returns dir/name.ext after creating dir, or null when dir cannot be written. */
	public static File createFile(String dir, String name, String ext) {
		File folder = new File(dir);
		// The result of mkdirs is not checked; the isDirectory test covers both a folder that
		// already existed and one just made.
		folder.mkdirs();
		return folder.isDirectory() && folder.canWrite() ? new File(folder, name + "." + ext) : null;
	}

	public static String getStorageDir(String type) {
		File dir = appContext.getExternalFilesDir(type);
		// Null when shared storage is not available.
		return dir == null ? null : dir.getAbsolutePath();
	}

	/** The file path of a file:// or media content:// Uri, or null. */
	public static String getPathFromUri(Uri uri) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// Asks the content resolver for the DATA column and takes the first row's value as the
		// path. An empty result gives null, and any query failure is logged and gives null.
		try (Cursor cursor = appContext.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				null, null, null)) {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			logError("getPathFromUri: " + e);
			return null;
		}
	}

	/** Writes the drawables icon1, icon2, ... as PNG files of the same names into the external files dir. */
	@SuppressWarnings("deprecation")
	public static void initDefaultIcons(Context context) {
		// getExternalFilesDir(null) must not return null here, since its result is dereferenced at
		// once.
		String dir = context.getExternalFilesDir(null).getAbsolutePath();
		Resources res = context.getResources();
		// Counts up from 1 until a name has no drawable, so a gap such as icon1 then icon3 stops
		// after icon1. The files are written without an extension.
		for (int i = 1;; i++) {
			int id = res.getIdentifier("icon" + i, "drawable", context.getPackageName());
			if (id == 0)
				return;
			// Copy is true, so drawableToBitmap always makes a fresh bitmap that saveBitmap then
			// recycles; a BitmapDrawable's own bitmap is never recycled here.
			saveBitmap(drawableToBitmap(res.getDrawable(id), true), dir + "/icon" + i, Bitmap.CompressFormat.PNG, true, true);
		}
	}

	/** Starts a gallery pick that crops to outputSize and writes outPath; false when nothing can handle it. */
	public static boolean startImagePick(Activity activity, int requestCode, Point aspect, Point outputSize,
			String outPath, boolean scale) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		return startCrop(activity, intent, requestCode, aspect, outputSize, outPath, scale);
	}

	/** Starts the system crop of src into outPath; false when nothing can handle it. */
	public static boolean startImageCrop(Activity activity, Uri src, String outPath, int requestCode, Point aspect,
			Point outputSize, boolean scale) {
		Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(src, "image/*");
		return startCrop(activity, intent, requestCode, aspect, outputSize, outPath, scale);
	}

	private static boolean startCrop(Activity activity, Intent intent, int requestCode, Point aspect, Point outputSize,
			String outPath, boolean scale) {
		// aspect and outputSize are read directly, so both must be non-null. The crop result is
		// written to the file at outPath rather than returned in the intent.
		intent.putExtra("crop", "true").putExtra("aspectX", aspect.x).putExtra("aspectY", aspect.y)
				.putExtra("outputX", outputSize.x).putExtra("outputY", outputSize.y).putExtra("scale", scale)
				.putExtra("scaleUpIfNeeded", scale).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		// Checking resolveActivity first avoids an ActivityNotFoundException when no app handles
		// the intent.
		if (intent.resolveActivity(activity.getPackageManager()) == null)
			return false;
		activity.startActivityForResult(intent, requestCode);
		return true;
	}

	// Apps and system.

	public static boolean launchApp(Context context, String packageName) {
		try {
			// Null when the package is not installed or has no launcher activity.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null)
				return false;
			// NEW_TASK is required when context is not an activity, as with appContext.
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		} catch (Exception e) {
			logError("launchApp: " + e);
			return false;
		}
	}

	public static void openMarket(Context context, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// Falls back to the store's web page when no app handles market links. An exception
			// from this second start is not caught.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreUrl(packageName)))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public static void openAppDetails(String packageName) {
		appContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void uninstallApp(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Needs the KILL_BACKGROUND_PROCESSES permission and, unlike killPackage, uses no root shell.
	 */
	public static void killBackgroundProcess(Context context, String packageName) {
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
	}

	/** Force-stops the package through a root shell, off the calling thread. */
	public static void killPackage(final String packageName) {
		// Runs on a new thread because runSu blocks until the shell exits. The result is
		// discarded, so callers get no success signal.
		new Thread(() -> runSu("am force-stop " + packageName + "\n")).start();
	}

	/** Takes a screenshot into path through a root shell; true only if the file then has content. */
	public static boolean takeScreenshot(String path) {
		// Runs on the calling thread and blocks until screencap finishes. The path is quoted so
		// spaces survive, and the length check rejects a zero exit that left an empty or missing
		// file.
		return runSu("screencap -p \"" + path + "\"\n") && new File(path).length() > 0;
	}

	/** Runs the commands in `su` and waits for it; true when it exits with 0. */
	private static boolean runSu(String commands) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream stream = new DataOutputStream(process.getOutputStream());
			stream.writeBytes(commands);
			// exit ends the shell after the commands; closing the stream also signals end of
			// input, so waitFor can return.
			stream.writeBytes("exit\n");
			stream.close();
			return process.waitFor() == 0;
		} catch (Exception e) {
			logError("su: " + e);
			return false;
		}
	}

	/** The package of the newest running task that is neither this app nor a launcher, or null. */
	@SuppressWarnings("deprecation")
	public static String getRecentPackage() {
		// This app's package and every package with a home activity are skipped, so launchers
		// never count as recent.
		Set<String> skip = new HashSet<String>();
		skip.add(appContext.getPackageName());
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : appContext.getPackageManager().queryIntentActivities(home, 0))
			skip.add(info.activityInfo.packageName);
		// Looks at up to 10 tasks, newest first. On newer platforms getRunningTasks returns only
		// the caller's own tasks, and then this gives null.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
		for (ActivityManager.RunningTaskInfo task : tasks)
			if (task.topActivity != null && !skip.contains(task.topActivity.getPackageName()))
				return task.topActivity.getPackageName();
		return null;
	}

	/** Toggles the system recent apps panel; false when the platform does not offer it. */
	public static boolean openRecentApps() {
		try {
			// Reaches the hidden status bar service through reflection. Any missing class or
			// method lands in the catch and gives false.
			IBinder binder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
					.invoke(null, "statusbar");
			Object service = Class.forName("com.android.internal.statusbar.IStatusBarService$Stub")
					.getMethod("asInterface", IBinder.class).invoke(null, binder);
			service.getClass().getMethod("toggleRecentApps").invoke(service);
			return true;
		} catch (Exception e) {
			logError("openRecentApps: " + e);
			return false;
		}
	}

	public static void expandStatusBar() {
		try {
			Object service = appContext.getSystemService("statusbar");
			// Reflection is used because the status bar manager is hidden API. Any failure is only
			// logged, so callers get no result.
			String method = Build.VERSION.SDK_INT >= 17 ? "expandNotificationsPanel" : "expand";
			Class.forName("android.app.StatusBarManager").getMethod(method).invoke(service);
		} catch (Exception e) {
			logError("expandStatusBar: " + e);
		}
	}

	/** Battery level in percent, or -1 when unknown. */
	public static float getBatteryLevel(Context context) {
		// A null receiver reads the sticky battery broadcast once without registering anything.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// For example, level 45 of scale 50 gives 90.0, while a missing extra or a zero scale
		// gives -1.
		return level < 0 || scale <= 0 ? -1f : level * 100f / scale;
	}

	/** Posts notification id; tapping it sends intent as a broadcast and clears the notification. */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, Intent intent, int id, String title, String text, int icon) {
		// The request code is the notification id, so each id keeps its own PendingIntent, and
		// UPDATE_CURRENT replaces its extras on a repeat call.
		PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
				.setContentText(text).setContentIntent(pending).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public static String getPlayStoreUrl(String packageName) {
		// The store's web address for a package. openMarket uses it as its fallback and
		// getShareText appends it.
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	/** The app's name and its store address. */
	public static String getShareText(String packageName) {
		// loadLabel gives this app's own label, not packageName's; packageName only goes into the
		// address.
		return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()) + "\n"
				+ getPlayStoreUrl(packageName);
	}

	public static void shareText(Context context, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// createChooser always shows a picker. With no NEW_TASK flag, context must be an activity.
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void sendEmail(Context context, String[] to, String subject, String body) {
		// message/rfc822 narrows the chooser to mail apps, and to is passed as an array of
		// addresses.
		Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822").putExtra(Intent.EXTRA_EMAIL, to)
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, subject));
	}
}
