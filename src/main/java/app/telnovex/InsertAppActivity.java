/*
 * Lets the user pick apps and built-in actions to store in a folder column or under a key. Static
 * launchers start it in a new task with either a key and title or a folder's column, mode and
 * text. onCreate shows a cancelable progress dialog and hands loading to a daemon thread running
 * InsertAppSetupTask. loadLaunchables, loadLabels and quickSort build parallel arrays whose first
 * actionCount slots are actions and whose remaining slots are launcher activities.
 */
package app.telnovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kjh.apisource.ItemAdapter;

public class InsertAppActivity extends Activity
{
	Context context = this;
	PackageManager packageManager;
	ItemAdapter appAdapter;
	String[] labels;
	List resolveInfos;
	boolean cancelled;
	ShortcutItem[] items;
	Boolean[] checked;
	ItemAdapter selectAdapter;
	ArrayList selected;
	int column;
	int mode;
	String text;
	
	static void startWithGesture(Context context, String key, int index)
	{
		// The title is the gesture name at index in the gesture string array.
		launchWithKey(context, key, context.getResources().getStringArray(R.array.gesture)[index]);
	}

	static void launchWithKey(Context context, String key, String title)
	{
		Intent intent = new Intent(context, InsertAppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", key);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	static void launchWithItem(Context context, FolderInfo item)
	{
		Intent intent = new Intent(context, InsertAppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("column", item.ino);
		intent.putExtra("mode", item.imode);
		intent.putExtra("text", item.text);
		context.startActivity(intent);
	}
	
	/**
	 * Case-insensitive comparison of display labels, loaded again on every call.
	 */
	int compareLabels(ResolveInfo left, ResolveInfo right)
	{
		return left.loadLabel(packageManager).toString().compareToIgnoreCase(right.loadLabel(packageManager).toString());
	}
	
	/**
	 * Returns the launcher activities with actionCount null entries in front, so index i below
	 * actionCount stands for action i. With loadItem, checked and items are sized to the same
	 * length; an app slot is marked when the column already holds that package, and an action slot
	 * when a stored special item has that actionId.
	 */
	List loadLaunchables(boolean loadItem)
	{
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null); 
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List list = context.getPackageManager().queryIntentActivities(mainIntent, 0); 
		
		final int actionCount = ActionHelper.getActionCount();
		
		if(loadItem)
		{
			checked = new Boolean[list.size() + actionCount];
			items = new ShortcutItem[list.size() + actionCount];
		
			Collections.sort(list, new AppPackageComparator(this));
			ArrayList selected = ShortcutItem.loadAppItems(context, "icolumn = " + column);
		
			Collections.sort(selected, new ShortcutPackageComparator(this));
			// merge the two sorted lists to mark the apps already in the column
			int x = 0;
			int y = 0;
			while(x < selected.size() && y < list.size())
			{
				// The + actionCount offset matches the action slots that are prepended to list at
				// the end of this method.
				int res = ((ShortcutItem) selected.get(x)).packageName.compareTo(((ResolveInfo) list.get(y)).activityInfo.packageName);
				if(res == 0)
				{
					checked[y + actionCount] = true;
					items[y + actionCount] = (ShortcutItem) selected.get(x);
					x++;
					y++;
				}
				else
				{
					items[y + actionCount] = null;
					checked[y + actionCount] = false;
					if(res > 0)
						y++;
					else if(res < 0)
						x++;
				}
			}
			selected = ShortcutItem.loadSpecialItems(context, "icolumn = " + column);
			for(int i = 0; i < selected.size(); i++)
			{
				// actionId is used directly as a slot index, so it must be below actionCount.
				checked[((ShortcutItem) selected.get(i)).actionId] = true;
				items[((ShortcutItem) selected.get(i)).actionId] = (ShortcutItem) selected.get(i);
			}			
		}
		
		// Each insert at 0 shifts every app by one; with 3 actions the first app ends up at index
		// 3.
		for(int i = 0; i < actionCount; i++)
			list.add(0, null);
		
		return list;		
	}
	
	/**
	 * Swaps the same two indices in every parallel array so each label, item and checked flag
	 * stays with its ResolveInfo.
	 */
	void swapItems(int left, int right)
	{
		ResolveInfo rInfo = (ResolveInfo) resolveInfos.get(left);
		resolveInfos.set(left, (ResolveInfo) resolveInfos.get(right));
		resolveInfos.set(right, rInfo);
		
		String label = labels[left];
		labels[left] = labels[right];
		labels[right] = label;
		
		if(items != null)
		{
			ShortcutItem item = items[left];
			items[left] = items[right];
			items[right] = item;
			Boolean sel = checked[left];
			checked[left] = checked[right];
			checked[right] = sel;
		}		
	}

	/**
	 * Null entries are actions and are labelled by their index.
	 */
	void loadLabels(List list)
	{
		labels = new String[list.size()];
		for(int i = 0; i < list.size(); i++)
			if(list.get(i) == null)
				labels[i] = getString(R.string.word_action) + " : " + ActionHelper.getActionLabel(i);
			else labels[i] = ((ResolveInfo) list.get(i)).loadLabel(packageManager).toString();
	}
	
	/**
	 * Quicksort by label over the inclusive range start..end, partitioning around the middle
	 * element and moving labels, items and checked along through swapItems. compareLabels is
	 * called on the entries directly, so the range must not include the null action slots.
	 */
	public void quickSort(int start, int end)
	{
		if(resolveInfos == null || resolveInfos.size() == 0) return;

		int i = start;
		int j = end;
		ResolveInfo x = (ResolveInfo) resolveInfos.get((start + end) / 2);
		while(i <= j)
		{
			while(compareLabels((ResolveInfo) resolveInfos.get(i), x) < 0)
				i++;
			while(compareLabels((ResolveInfo) resolveInfos.get(j), x) > 0)
				j--;
			if(i <= j) 
			{
				swapItems(i, j);
				i++;
				j--;
			}
		}

		if(start < j)
			quickSort(start, j);
		if(end > i)
			quickSort(i, end);
	}

	
	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);
		LauncherApp.ensureInitialized();
		
		cancelled = false;
		ProgressDialog dialog = ProgressDialog.show(context, getString(R.string.loading_app), getString(R.string.loading_app_msg));
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new InsertCancelListener(this));

		Thread appLoader = new Thread(new InsertAppSetupTask(this, dialog));
		// Loading runs off the UI thread, and as a daemon the thread does not keep the process
		// alive.
		appLoader.setDaemon(true);
		appLoader.start();
	}
}
