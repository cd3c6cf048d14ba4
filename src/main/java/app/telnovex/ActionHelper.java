/*
 * Maps the numeric action codes a button can be given to their labels and icons, and runs the
 * chosen one. runAction is the single entry point. It rejects codes that fail isValidAction, then
 * switches on the code and hands the work to LauncherApp, AppListService and other helpers. When a
 * precondition is missing, such as the suEnable preference or a recent package, it shows a toast
 * instead. The labels come from a string-array resource read through LauncherApp.appContext when
 * the class initializes, so that context must already exist before ActionHelper is first used.
 */
package app.telnovex;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 버튼에 지정할 수 있는 액션 관리 헬퍼클래스
 */
class ActionHelper {

	/** 액션 상수들 */
	static final int ACTION_RECENT = 1, ACTION_LASTAPP = 2, ACTION_FLOATING = 3, ACTION_HOME = 4, ACTION_NOTIFY = 5, ACTION_RECENTINFO = 6, ACTION_KILLCURRENT = 7,
			ACTION_SCREENSHOT = 8, ACTION_SCREENSHOTROOT = 9, ACTION_KILLRUNNING = 10;

	/** 액션 이름들 */
	static final String[] actions = LauncherApp.appContext.getResources().getStringArray(R.array.actions);

	/** 액션들의 아이콘 */
	static final int[] icons = { R.drawable.ic_none, R.drawable.ic_recent, R.drawable.ic_lastapp, R.drawable.ic_floating, R.drawable.home, R.drawable.ic_status, R.drawable.setting,
			R.drawable.ic_killapp, R.drawable.ic_screenshot, R.drawable.ic_screenshotroot, R.drawable.ic_killallapp };

	/**
	 * 액션의 개수를 반환
	 */
	static int getActionCount() {
		// Action codes are indexes into this resource array, so its length bounds every valid
		// code; icons is indexed the same way, with entry 0 (ic_none) for the code that has no
		// constant.
		return actions.length;
	}

	/**
	 * 액션의 라벨 반환
	 */
	static String getActionLabel(int i) {
		// A code that fails validation falls back to the entry at index 0 instead of indexing out
		// of bounds.
		if (!isValidAction(i)) {
			i = 0;
		}
		return actions[i];
	}

	/**
	 * 액션 실행 수행
	 * 
	 * @param action
	 *            실행할 액션
	 * @return 성공 여부
	 */
	static boolean runAction(Context context, int action) {
		// Once a code passes validation the method reports true, even when the action ends in a
		// toast, so the result only says whether the code was accepted.
		boolean r = false;
		if (!isValidAction(action)) {
			return false;
		}
		r = true;
		switch (action) {

		// 1. recent panel open
		case ACTION_RECENT:
			// openRecentApps reports whether it could open the panel; failure becomes the
			// not-supported toast.
			if (!LauncherApp.openRecentApps()) {
				LauncherApp.showToast(context.getString(R.string.toast_notversion));
			}
			break;
		// 2. launch last app
		case ACTION_LASTAPP:
			gobackActivity.start(context);
			break;
		// 3. floating window show
		case ACTION_FLOATING:
			// AppListService receives this request through the intent action "floating".
			Intent widgetIntent = new Intent(context, AppListService.class).setAction("floating");
			context.startService(widgetIntent);
			break;
		// 4. go home
		case ACTION_HOME:
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is needed because context may be a Service, and a non-activity context
			// cannot start an activity without it.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(homeIntent);
			break;
		// 5. notification
		case ACTION_NOTIFY:
			// The foreground notification text is refreshed only when called from a Service,
			// because showForeground takes one; the status bar is expanded in either case.
			if (context instanceof Service) {
				String timeText = String.format("%tr / %d", new Date(), (int) LauncherApp.getBatteryLevel(context));
				timeText = String.format("%tr | %d", new Date(), (int) LauncherApp.getBatteryLevel(context));
				// %tr gives 12-hour time with seconds and AM/PM, so at battery level 87 the text
				// reads like "03:04:05 PM | 87%".
				String notifyText = timeText + "%";
				AppListService.showForeground((Service) context, notifyText);
			}

			LauncherApp.expandStatusBar();
			break;
		// 6. 최근 앱의 설정 화면 열기
		case ACTION_RECENTINFO: {
			// A null package means there is no recent task, and the user only gets a toast.
			String packageName = LauncherApp.getRecentPackage();
			if (packageName == null) {
				LauncherApp.showToast("there is no recent task");
			} else {
				LauncherApp.openAppDetails(packageName);
			}
			break;
		}
		// 7. 최근 앱 종료 (root)
		case ACTION_KILLCURRENT: {
			// Killing another package requires root, so the suEnable preference gates this action.
			if (LauncherApp.getBooleanPref("suEnable", false)) {
				String packageName = LauncherApp.getRecentPackage();
				if (packageName == null) {
					LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_norecent));
				} else {
					LauncherApp.killPackage(packageName);
				}
			} else {
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_noroot));
			}
			break;
		}
		// 8. 제조사 기능으로 스크린샷
		case ACTION_SCREENSHOT:
			// Without root, screenshots rely on vendor-specific intents chosen by
			// Build.MANUFACTURER; any other manufacturer gets the no-device toast.
			if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
				ComponentName cn = context.startService(new Intent("com.sec.android.app.screencapture.capture"));
				// startService returns null when no service matches the intent, so null means the
				// vendor capture service is not installed.
				if (cn == null) {
					LauncherApp.showToast("can not screenshot");
				}
			} else if (Build.MANUFACTURER.equalsIgnoreCase("lge")) {
				context.sendBroadcast(new Intent("com.lge.QuickClip.action.START_QUICKCLIP"));
			} else {
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_nodevice));
			}
			break;
		// 9. root 권한으로 스크린샷
		case ACTION_SCREENSHOTROOT: {
			if (LauncherApp.getBooleanPref("suEnable", false)) {
				Calendar now = Calendar.getInstance();
				// MONTH is zero-based, hence the +1; fields are not zero-padded, so names differ
				// in length from moment to moment.
				String fileName = "Screenshot_" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " " + now.get(Calendar.HOUR_OF_DAY) + "."
						+ now.get(Calendar.MINUTE) + "." + now.get(Calendar.SECOND) + "." + now.get(Calendar.MILLISECOND);
				// Target folder is Pictures/Screenshots under the external storage root.
				String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/Screenshots";
				// A null file means it could not be created, which is reported with the
				// not-available toast.
				File imagePath = LauncherApp.createFile(folderPath, fileName, "png");
				if (imagePath != null) {
					String imageURL = imagePath.getAbsolutePath();
					if (LauncherApp.takeScreenshot(imageURL)) {
						LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_screenshotperform));
						// scan file
						Intent mediaintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath));
						context.sendBroadcast(mediaintent);
						// Notification id 0 is cancelled first, so the new notification replaces
						// the previous one; it opens this file through startReceiver, using the
						// path and an image MIME type.
						LauncherApp.cancelNotification(context, 0);

						LauncherApp.showNotification(context, new Intent(Intent.ACTION_VIEW, null, context, startReceiver.class).putExtra("filePath", imageURL).putExtra("mimeType", "image/*"), 0,
								LauncherApp.getStringRes(R.string.toast_screenshotperform), LauncherApp.getStringRes(R.string.toast_screenshotview));
					} else {
						LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_screenshotnot));
					}
				} else {
					LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_screenshotnotavail));
				}
			} else {
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_screenshotneedroot));
			}
			break;
		}
		// 10. 실행 중인 앱 모두 종료 (root)
		case ACTION_KILLRUNNING: {
			// The running-apps folder id is looked up before the root check; -1 means that folder
			// does not exist.
			int systemFolderId = FolderInfo.getSystemFolderId(context);
			if (!LauncherApp.getBooleanPref("suEnable", false)) {
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_noroot));
			} else if (systemFolderId == -1) {
				LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_norunningfolder));
			} else {
				// Packages listed in that folder are force-stopped starting at index 0, and
				// KillToastTask is built over the same list.
				ArrayList toastList = AppListService.getRunningPackages(context, systemFolderId);
				AppListService.forceStopPackages(toastList, 0, new KillToastTask(toastList));
			}
			break;
		}
		}

		return r;
	}

	/**
	 * 유효한 액션인지 검증
	 * 
	 * @param action
	 *            검증할 액션
	 */
	static boolean isValidAction(int action) {
		return LauncherApp.isInRange(action, 0, getActionCount());
	}
}
