/*
 * Relative layout that closes the running service's overlay when a Back key event reaches it, on
 * both press and release. It never calls super, so no key event reaches its children, and it
 * reports every key as unhandled.
 */
package app.telnovex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout
{
	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context)
	{
		super(context);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(AppListService.instance != null)
				AppListService.instance.hideFloating();
		}
		return false;
	}
}
