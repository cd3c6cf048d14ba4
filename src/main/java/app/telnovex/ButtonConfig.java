/*
 * Caches floating-button and service settings in static fields. Each getter loads its value from a
 * string or boolean preference the first time it runs, falling back to a fixed default. Setters
 * replace only the cached value, not the stored preference. Every setter except setStartOnBoot
 * then restarts AppListService, so a running service picks up the change. Cached values last until
 * a setter replaces them or the process ends.
 */
package app.telnovex;

import android.content.Intent;

public class ButtonConfig {
    private static Integer buttonSize;
    private static Integer buttonOpacity;
    private static Integer buttonGravity;
    private static Integer buttonPosition;
    private static Boolean floatingEnabled;
    static String wallpaperDir = null;
    private static Boolean startOnBoot;
    private static Boolean notification;
    /**
     * The value -1 means the margin has not been computed yet; getDefaultMargin replaces it on
     * first use.
     */
    static int defaultMargin = -1;

    /**
     * A null or unparsable stored string yields defaultValue. For example, "abc" with default 5
     * gives 5, while "12" gives 12.
     */
    static int readInt(String key, int defaultValue) {
        int value = defaultValue;
        String stored = LauncherApp.getStringPref(key, String.valueOf(defaultValue));

        try {
            if (stored != null) {
                value = Integer.parseInt(stored);
            }
        } catch (Exception e) {
            return value;
        }

        return value;
    }

    static String getWallpaperPath() {
        // The path is built once from the storage directory and reused by every later call.
        if (wallpaperDir == null) {
            wallpaperDir = LauncherApp.getStorageDir(null) + "/wallpaper";
        }

        return wallpaperDir;
    }

    static void setButtonSize(int size) {
        buttonSize = Integer.valueOf(size);
        restartAppListService();
    }

    static void setStartOnBoot(boolean flag) {
        startOnBoot = Boolean.valueOf(flag);
    }

    static int getDefaultMargin() {
        if (defaultMargin == -1) {
            // 70 dp is converted to pixels once, so later calls skip the conversion.
            defaultMargin = LauncherApp.dpToPx(70);
        }

        return defaultMargin;
    }

    static void setNotification(boolean enabled) {
        notification = Boolean.valueOf(enabled);
        restartAppListService();
    }

    static void setButtonOpacity(int opacity) {
        buttonOpacity = Integer.valueOf(opacity);
        reloadService();
    }

    static boolean isNotification() {
        if (notification == null) {
            notification = Boolean.valueOf(LauncherApp.getBooleanPref("notification", false));
        }

        return notification.booleanValue();
    }

    static void setFloatingEnabled(boolean enabled) {
        floatingEnabled = Boolean.valueOf(enabled);
        restartAppListService();
    }

    static void setButtonGravity(int gravity) {
        buttonGravity = Integer.valueOf(gravity);
        reloadService();
    }

    static void setButtonPosition(int position) {
        buttonPosition = Integer.valueOf(position);
        reloadService();
    }

    static boolean isFloatingEnabled() {
        if (floatingEnabled == null) {
            floatingEnabled = Boolean.valueOf(LauncherApp.getBooleanPref("floatingEnable", true));
        }

        return floatingEnabled.booleanValue();
    }

    static int getButtonSize() {
        if (buttonSize == null) {
            // If parseInteger yields null for the stored string, the 75 fallback below applies.
            // The same pattern repeats for opacity, gravity and position.
            buttonSize = LauncherApp.parseInteger(LauncherApp.getStringPref("buttonSize", "75"));
            if (buttonSize == null) {
                buttonSize = Integer.valueOf(75);
            }
        }

        return buttonSize.intValue();
    }

    static int getButtonOpacity() {
        if (buttonOpacity == null) {
            buttonOpacity = LauncherApp.parseInteger(LauncherApp.getStringPref("buttonOpacity", "100"));
            if (buttonOpacity == null) {
                buttonOpacity = Integer.valueOf(100);
            }
        }

        return buttonOpacity.intValue();
    }

    static int getButtonGravity() {
        if (buttonGravity == null) {
            // Default 2 places home at the top-right corner in
            // FloatingButtonController.placeByGravity.
            buttonGravity = LauncherApp.parseInteger(LauncherApp.getStringPref("buttonGravity", "2"));
            if (buttonGravity == null) {
                buttonGravity = Integer.valueOf(2);
            }
        }

        return buttonGravity.intValue();
    }

    static int getButtonPosition() {
        if (buttonPosition == null) {
            buttonPosition = LauncherApp.parseInteger(LauncherApp.getStringPref("buttonPosition", "0"));
            if (buttonPosition == null) {
                buttonPosition = Integer.valueOf(0);
            }
        }

        return buttonPosition.intValue();
    }

    /**
     * Does the same as restartAppListService, so changes to opacity, gravity and position also
     * rebuild the service.
     */
    public static void reloadService() {
        restartAppListService();
    }

    public static void restartAppListService() {
        // Only a running service is stopped and started again. If none runs, the cached value is
        // simply read when the service next starts.
        if (startReceiver.isServiceRunning(LauncherApp.appContext)) {
            LauncherApp.appContext.stopService(new Intent(LauncherApp.appContext, AppListService.class));
            LauncherApp.appContext.startService(new Intent(LauncherApp.appContext, AppListService.class));
        }

    }
}
