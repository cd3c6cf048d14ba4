/*
 * Backs the floating window's app grid in one of two modes chosen at construction. Mode 0 shows
 * saved ShortcutItem entries, with icons loaded up front into a list kept parallel to items. Mode
 * 1 shows running package names, looking up each icon and label at bind time. getView rebinds the
 * per-position click and long-click listeners on every call because recycled cells change
 * position. lockTouch and unlockTouch toggle the service's touchLocked flag, which the
 * popup-hiding listeners read.
 */
package app.telnovex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

class AppGridAdapter extends BaseAdapter
{
	ArrayList items;
	ArrayList icons;
	List runningPackages;
	Context context;
	LayoutInflater inflater;
	int column;
	int mode;
	View.OnTouchListener touchListener;
	final AppListService service;

	/**
	 * Builds the mode 0 adapter. icons must hold exactly one entry per item, because getView and
	 * removeItem index both lists by the same position.
	 */
	public AppGridAdapter(AppListService service, Context context, int layoutRes, ArrayList items, int mode)
	{
        this.touchListener = new AdapterTouchListener(this);
	    this.service = service;
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.icons = new ArrayList();
		for (int i = 0; i < this.items.size(); i++)
		{
			ShortcutItem item = (ShortcutItem)this.items.get(i);
			try
			{
				if (item.isSpecial()) {

					// Special items take their drawable from ActionHelper.icons by actionId. Other
					// items ask the package manager for the app icon, which throws if the package
					// is not installed.
					icons.add(i, service.getResources().getDrawable(ActionHelper.icons[item.actionId]));
				}
				else 
				{
					final String packageName = item.packageName;
					icons.add(i, service.packageManager.getApplicationIcon(packageName));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					// A failed lookup still puts null at index i, so later icons keep lining up
					// with their items; getView then shows an empty image.
					this.icons.add(i, null);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
					this.icons.set(i, null);
				}
			}

		}
		this.mode = mode;
		this.layoutRes = layoutRes;
	}
	int layoutRes;

	/**
	 * Builds the mode 1 adapter. Only runningPackages backs it; items and icons are left unset.
	 */
	public AppGridAdapter(AppListService service, Context context, int layoutRes, List items, int mode, int column)
	{
        this.touchListener = new AdapterTouchListener(this);
	    this.service = service;
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.runningPackages = items;
		this.mode = mode;
		this.column = column;
		this.layoutRes = layoutRes;
	}

	View createItemView(ViewGroup parent)
	{
		View view = this.inflater.inflate(layoutRes, parent, false);
		((Button)view.findViewById(R.id.app_name)).setTextColor(service.textColor);
		return view;
	}

	void lockTouch()
	{
		service.touchLocked = true;
	}

	/**
	 * Deletes the stored shortcut, then drops the same index from items and icons together so they
	 * stay aligned before the grid refreshes.
	 */
	void removeItem(int position)
	{
		((ShortcutItem)items.get(position)).delete(service.context);
		items.remove(position);
		icons.remove(position);
		notifyDataSetChanged();
	}

	void bindLongClick(View view, int position)
	{
		view.setOnLongClickListener(new IconDragListener(this, position));
	}

	void bindLongClickButton(View view, int i, Button button)
	{
		view.setOnLongClickListener(new ItemLongClickListener(this, i, button));
	}

	void bindClick(View view, int position, String packageName)
	{
		view.setOnClickListener(new KillAppClickListener(this, position, packageName));
	}

	void bindItemClick(View view, ShortcutItem item, int position)
	{
		view.setOnClickListener(new AppLaunchClickListener(this, item, position));
	}

	void unlockTouch()
	{
		service.touchLocked = false;
	}

	/**
	 * Mode 0 counts items and mode 1 counts runningPackages; any other mode returns -1.
	 */
	public int getCount()
	{
		int r = -1;
		switch (mode)
		{
		case 0: 
			r = items.size();
			break;
		case 1: 
			r = runningPackages.size();
			break;
		}
		return r;
	}

	public Object getItem(int position)
	{
		Object obj = null;
		switch (mode)
		{
		case 0: 
			obj = items.get(position);
			break;
		case 1: 
			obj = runningPackages.get(position);
			break;
		}
		return obj;
	}

	public long getItemId(int position)
	{
		return (long)position;
	}

	/**
	 * New cells get their touch listener and an initial long-click listener once. Recycled cells
	 * keep those, and only their text, image and per-position listeners are replaced. The position
	 * is stored as the view's tag.
	 */
	public View getView(int position, View view, ViewGroup group)
	{
		Button button;
		ImageButton imagebutton;
		View view1;
		if (view == null)
		{
			view1 = createItemView(group);
			button = (Button)view1.findViewById(R.id.app_name);
			imagebutton = (ImageButton)view1.findViewById(R.id.icon);
			imagebutton.setOnTouchListener(touchListener);
			button.setOnTouchListener(touchListener);
			imagebutton.setOnLongClickListener(new BlankLongClickListener(this));
		} else
		{
			button = (Button)view.findViewById(R.id.app_name);
			imagebutton = (ImageButton)view.findViewById(R.id.icon);
			view1 = view;
		}
		view1.setTag(position);
		switch (mode)
		{
		case 0: 
			if (icons.get(position) != null)
				imagebutton.setImageDrawable((Drawable)icons.get(position));
			else
				imagebutton.setImageDrawable(null);
			ShortcutItem item = (ShortcutItem)items.get(position);
			if (item.isSpecial())
				button.setText(ActionHelper.getActionLabel(item.actionId));
			else
				button.setText(((ShortcutItem)items.get(position)).label);
			bindItemClick(button, item, position);
			bindItemClick(imagebutton, item, position);
			bindLongClick(imagebutton, position);
			bindLongClick(button, position);
			break;
		case 1: 
			String s = (String)runningPackages.get(position);
			button.setText("NULL");
			imagebutton.setImageDrawable(null);
			try
			{
				// With root enabled, position 0 is drawn as the kill-running action instead of a
				// package. The string at that index is still passed to the click listeners.
				if (position == 0 && service.suEnable)
				{
					imagebutton.setImageDrawable(service.getResources().getDrawable(ActionHelper.icons[ActionHelper.ACTION_KILLRUNNING]));
					button.setText(ActionHelper.getActionLabel(ActionHelper.ACTION_KILLRUNNING));
				} else
				{
					imagebutton.setImageDrawable(service.packageManager.getApplicationIcon(s));
					button.setText(service.packageManager.getApplicationLabel(service.packageManager.getApplicationInfo(s, 0)));
				}
			} catch (Exception exception1) { }
			bindClick(button, position, s);
			bindClick(imagebutton, position, s);
			bindLongClickButton(imagebutton, position, button);
			bindLongClickButton(button, position, button);
			break;
		}
		return view1;
	}

}
