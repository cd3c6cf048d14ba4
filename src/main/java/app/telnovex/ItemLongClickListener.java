/*
 * Handles a long press on a grid cell by opening a 150dp square floating menu centred over the
 * cell. The menu goes above the cell when there is room, otherwise below its icon, and it is
 * clamped to the left and right screen edges. Any popup the service already holds is hidden and
 * replaced by the new one, and then the adapter's touch is locked. With suEnable set, position 0
 * gets a toast instead of the menu.
 */
package app.telnovex;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import kjh.apisource.FloatingWindow;
import kjh.apisource.WindowType;

class ItemLongClickListener implements View.OnLongClickListener {
    final AppGridAdapter page;

    private final int position;
    private final Button button;

    ItemLongClickListener(AppGridAdapter page, int position, Button button) {
        this.page = page;
        this.position = position;
        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        if (position == 0 && page.service.suEnable) {
            LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_notapp));
        } else {
            LinearLayout cellLayout = (LinearLayout) v.getParent();
            int y = ((int) cellLayout.getY()) + (page.service.stackBottom ? 0 : (int) page.service.wallpaperLayout.getY());
            int popupWidth = LauncherApp.dpToPx(150);
            int popupHeight = LauncherApp.dpToPx(150);
            // Centres the popup over the cell: for a 100px cell at x=200 and a 300px popup, x =
            // 200 - (300-100)/2 = 100.
            int popupX = ((int) cellLayout.getX()) - ((popupWidth - cellLayout.getWidth()) / 2);
            int popupY = y - popupHeight;
            // Show below the icon when there is no room above it
            if (popupY < 0) {
                popupY = y + cellLayout.findViewById(R.id.icon).getHeight();
            }
            if (popupX < 0) {
                popupX = 0;
            }
            DisplayMetrics dm = new DisplayMetrics();
            page.service.windowManager.getDefaultDisplay().getMetrics(dm);
            // The right limit keeps the whole popup width on screen: with a 1080px display and a
            // 300px popup, x is capped at 780.
            int limitX = dm.widthPixels - popupWidth;
            if (popupX > limitX) {
                popupX = limitX;
            }
            if (page.service.popup != null) {
                page.service.popup.hide();
            }
            WindowManager.LayoutParams p = FloatingWindow.createLayoutParams(popupX, popupY, popupWidth, popupHeight, 1.0f, WindowType.alert);
            p.windowAnimations = android.R.style.Animation_Dialog;
            page.service.popup = new FloatingWindow(page.service.context, R.layout.dialog_run, p, false, new ItemDialogInitializer(this, position, button));
            page.service.popup.show();
            page.lockTouch();
        }
        return true;
    }
}
