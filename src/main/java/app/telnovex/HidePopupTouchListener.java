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
        service.popup.dismiss();
        service.popup = null;
        return false;
    }
}
