/*
 * Holds process-wide statics: one drawable built once, when the class loads, from the two int
 * arguments shown, and a UI handler that is null until assigned.
 */
package app.telnovex;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public class AppGlobals {
    public final static Drawable highlightDrawable = LauncherApp.createDrawable(-13388315, 0x00FFFFFF);
    public static Handler uiHandler;
}
