/*
 * Table layout that hides the service's popup on Back key events; no key event is passed to its
 * children or reported as handled.
 */
package app.telnovex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TableLayout;

public class CustomTableLayout extends TableLayout
{
	public CustomTableLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomTableLayout(Context context)
	{
		super(context);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(AppListService.instance != null)
				AppListService.instance.popup.hide();
		}
		return false;
	}
}
