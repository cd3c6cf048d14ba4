/*
 * Gives a grid cell's icon and label a shared touch handler. Every event first goes to the
 * service's own touch listener. While a finger is down, the cell's parent row is highlighted. When
 * the gesture ends, the highlight is cleared and the adapter's touch lock is released.
 */
package app.telnovex;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class AdapterTouchListener 
implements View.OnTouchListener
{
    final AppGridAdapter adapter;

    AdapterTouchListener(AppGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Returns false so the event is not consumed, and the click and long-click listeners bound by
     * AppGridAdapter still fire.
     */
    public boolean onTouch(View view, MotionEvent event)
    {
        adapter.service.touchListener.onTouch(view, event);
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            LinearLayout linearlayout1 = (LinearLayout)view.getParent();
            Resources resources = adapter.service.getResources();
            android.graphics.drawable.Drawable drawable = resources.getDrawable(R.drawable.shape_rounded_corner);
            linearlayout1.setBackgroundDrawable(drawable);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Up and cancel both clear touchLocked, so the service's popup-hiding touch listeners
            // act again.
            adapter.unlockTouch();

            LinearLayout linearlayout = (LinearLayout)view.getParent();
            // This colour has a zero alpha byte, so the row becomes transparent rather than white.
            linearlayout.setBackgroundColor(0xffffff);
            break;
        }
        return false;
    }
}
