/*
 * Hides the service's popup and clears the reference on any touch while touchLocked is false. The
 * touch is never consumed, since onTouch returns false.
 */
package app.telnovex;

import android.view.MotionEvent;
import android.view.View;

class HidePopupTouchListener
implements View.OnTouchListener
{
    final AppListService service;

    HidePopupTouchListener(AppListService service)
    {
        this.service = service;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if(service.popup != null && !service.touchLocked)
        {
            service.popup.hide();
            service.popup = null;
        }
        return false;
    }
}
