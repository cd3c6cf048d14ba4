/*
 * Runs a sticky foreground service that owns a full-screen overlay window listing folders of
 * shortcuts and the currently running apps, along with a floating button and an optional swipe
 * button. onCreate reads preferences through loadSettings, then inflates one of four layouts
 * chosen by viewPagerMode and stackBottom. The folder data and grids are built only on the first
 * show, by initViews. Intents with the actions "update", "floating" and "closeWin" drive refresh,
 * show and hideFloating. selectPage switches folders, either by moving a looping ViewPager whose
 * pages are offset by one or by rebinding one shared GridView. The static instance and
 * AppGlobals.uiHandler let other classes reach the running service.
 */
package app.telnovex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kjh.apisource.CustomViewPager;
import kjh.apisource.FloatingWindow;
import kjh.apisource.ItemAdapter;
import kjh.apisource.LoopPagerAdapter;
import kjh.apisource.other.TwoWayGridView;

public class AppListService extends Service
{
	final int modeDefault = 1;
			
	/**
	 * Set in onCreate and cleared at the start of onDestroy, so it is null whenever the service is
	 * not running; key handlers and activities read it to reach the overlay.
	 */
	static AppListService instance;
	private WindowManager.LayoutParams windowParams;
	AppGridAdapter currentAdapter;
	WindowManager windowManager;
	/**
	 * FolderInfo entries, null until the first show calls initViews; index i matches
	 * folderApps[i], gridAdapters[i] and, in pager mode, gridViews[i + 1].
	 */
	ArrayList folders;
	/**
	 * Rebuilt by every bindGrid call; holds package-name strings for a FOLDER_APPS folder.
	 */
	ArrayList currentApps;
	ItemAdapter folderAdapter;
	ArrayList[] folderApps;
	/**
	 * Only FOLDER_CUSTOM folders get an adapter here; entries for other folder modes stay null.
	 */
	AppGridAdapter[] gridAdapters;
	FloatingWindow popup;
	Context context;

	/**
	 * Published as AppGlobals.uiHandler in onCreate, so notifyRefresh from other classes ends up
	 * here.
	 */
	Handler handler = new AppListHandler(this);
	View floatingView;
	PackageManager packageManager;
	boolean windowEnabled;
	Bitmap wallpaper;
	LinearLayout wallpaperLayout;
	boolean paused;
	boolean touchLocked;
	boolean stopping;
	FloatingButtonController floatingButton;
	boolean upClose;
	/**
	 * Values 0 and 4 use the single shared grid, and 4 adds a flip animation on folder change; any
	 * other value uses the ViewPager, which also gets a PageTransformer when the value is not 1.
	 */
	int animationType;
	boolean suEnable;
	boolean swipeEnable;
	int textColor;
	
	
	/**
	 * Window preferences are read only while the floating window is enabled, so those fields keep
	 * their earlier values otherwise; the swipe and su flags are read on every call.
	 */
	void loadSettings()
	{
		windowEnabled = ButtonConfig.isFloatingEnabled();
		swipeEnable = LauncherApp.getBooleanPref("swipeEnable", true);
		suEnable =  LauncherApp.getBooleanPref("suEnable", false);
		if(windowEnabled)
		{
			stackBottom = LauncherApp.getBooleanPref("floatingStackBottom", false);
			// An unparsable preference falls back to 1, the plain pager mode without a page
			// transformer.
			animationType = LauncherApp.parseInt(LauncherApp.getStringPref("floatingAnimationType", "1"), 1);
			viewPagerMode = animationType != 0 && animationType != 4;
			textColor = ButtonConfig.readInt("floatingTextColor", Color.WHITE);
			upClose = LauncherApp.getBooleanPref("floatingUpClose", true);
		}
		// floatingButton must already exist, which is why onCreate builds it before calling this.
		floatingButton.loadSettings();
	}
	
	public AppListService()
	{
		
	}

	boolean stackBottom;
	LoopPagerAdapter pagerAdapter;
	CustomViewPager viewPager;
	GridView[] gridViews;
	SwipeButton swipeButton;
	
	/**
	 * Stays -1 until selectPage stores a valid folder index.
	 */
	int folderPosition = -1;
	
	final int unsetIndex = -1;
	final int unsetIndex2 = unsetIndex;
	
	/**
	 * A folder change ends any drag in progress, because the drag belongs to the grid of the old
	 * page.
	 */
	void setFolderPosition(int position)
	{
		folderPosition = position;
		if(dragging)
			releaseWindowResources();
	}
	
	/**
	 * column is a folder's ino; getRunningPackages leaves out packages already stored in that
	 * column, so the grid offers only running apps that are not in the folder yet.
	 */
	void bindGrid(int column, GridView grid)
	{
		currentApps = getRunningPackages(this, column);
		// With suEnable, an empty-string entry is placed first, ahead of the sorted package names.
		if(suEnable)
			currentApps.add(0, "");
		currentAdapter = new AppGridAdapter(this, this, R.layout.view, currentApps, 1, column);
		grid.setAdapter(currentAdapter);		
	}
	
	/**
	 * Positions outside the folder range are ignored. In pager mode the page index is position +
	 * 1, because page 0 is a copy of the last folder, so folder 0 is page 1; instant has no effect
	 * there. Otherwise the shared grid is rebound: a custom folder reuses its prebuilt adapter,
	 * after a flip when animationType is 4 and instant is false, and an app folder rebuilds its
	 * running list.
	 */
	void selectPage(int position, boolean instant)
	{
		if(!LauncherApp.isInRange(position, 0, folders.size())) return;
		setFolderPosition(position);
		
		folderAdapter.setSelectedIndex(position);
		
		if(viewPagerMode)
			viewPager.setCurrentItem(position + 1, true);
		else
		{
			FolderInfo folder = (FolderInfo) folders.get(position);

			switch(folder.imode)
			{
				case FolderInfo.FOLDER_CUSTOM:
					
					if(animationType == 4 && !instant)
                    {
                        // The flip pivots on the grid centre; a 200x400 grid gives the point (100,
                        // 200).
                        float centerX = gridView.getWidth() / 2.0f;
                        float centerY = gridView.getHeight() / 2.0f;

                        FlipAnimation anim = new FlipAnimation(180, 90, centerX, centerY, 310.0f, true);
                        anim.setDuration(150);
                        anim.setFillAfter(true);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.setAnimationListener(animListener);
                        gridView.startAnimation(anim);
                    }
					else
					{
						gridView.setAdapter(gridAdapters[position]);
						gridAdapters[position].notifyDataSetChanged();
					}
					break;
				case FolderInfo.FOLDER_APPS:
					bindGrid(folder.ino, gridView);
					break;
			}
		}		
	}
			
	AnimationEndListener animListener = new AnimationEndListener(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		// Only started through intents; binding is not offered.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Any drag is ended before the layout changes, then both buttons update themselves for the
		// new configuration.
		releaseWindowResources();
		if(swipeButton != null)
			swipeButton.onConfigChanged(context);
		floatingButton.onConfigurationChanged(newConfig);
	}

	/**
	 * floatingButton must be created before loadSettings. The overlay view is built only when the
	 * floating window is enabled, and floatingView stays null otherwise.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		context = this;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		floatingButton = new FloatingButtonController(this);
		loadSettings();
		
		// The empty text makes showForeground use the default notification title.
		showForeground(this, "");

		if(windowEnabled)
		{
			packageManager = getPackageManager();
			// Set only when the window is enabled; otherwise notifyRefresh calls from activities
			// find no handler and do nothing.
			AppGlobals.uiHandler = handler;
		
			if(viewPagerMode)
			{
				if(stackBottom)
					floatingView = View.inflate(this, R.layout.popupview_animation_bottom, null);
				else
					floatingView = View.inflate(this, R.layout.popupview_animation, null);
				viewPager = (CustomViewPager) floatingView.findViewById(R.id.viewpager);
				if(animationType != 1)
					viewPager.setPageTransformer(false, new PageTransformer(this));
			}
			else
			{
				if(stackBottom)
					floatingView = View.inflate(this, R.layout.popupview_bottom, null);
				else
					floatingView = View.inflate(this, R.layout.popupview, null);				
			}
		
			floatingView.findViewById(R.id.folder_add).setOnClickListener(new AddFolderClickListener(this));
			floatingView.setOnTouchListener(new HidePopupTouchListener(this));

			wallpaperLayout = (LinearLayout) floatingView.findViewById(R.id.wallpaper);				
			if(LauncherApp.getBooleanPref("floatingBackSwitch", false))
			{
				// If decoding fails, the layout keeps the background from its XML.
				wallpaper = BitmapFactory.decodeFile(ButtonConfig.getWallpaperPath());
				if(wallpaper != null)
					wallpaperLayout.setBackgroundDrawable(LauncherApp.bitmapToDrawable(wallpaper));
			}
			else
				wallpaperLayout.setBackgroundColor(ButtonConfig.readInt("floatingBackColor", Color.BLACK));
			createWindowParams();
			setupExtras();
		}
		else floatingView = null;
		
		floatingButton.rebuildButton();
		
		if(swipeEnable)
		{
			swipeButton = SwipeButton.create(context);		
			swipeButton.loadSettings(context);
		}
	}

	int lastPosition = -1;

	@Override
	public void onDestroy()
	{
		// Cleared first so that key events arriving during teardown no longer reach this service.
		instance = null;
		// removeView can throw when the view is not attached; the exception is swallowed so
		// teardown continues.
		try
		{
			if(showing)
			{	
				windowManager.removeView(floatingView);
				showing = false;
			}
		}
		catch(Exception e)
		{}
		floatingButton.destroy();
		if(swipeButton != null)
			swipeButton.hide();
		if(wallpaper != null)
			wallpaper.recycle();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{		
		// A sticky restart delivers a null intent, so only explicit actions trigger work.
		if(intent != null)
		{
			String action = intent.getAction();
			if(!LauncherApp.isEmptyString(action))
			{
				if(action.equals("update"))
					refresh();
				else if(action.equals("floating"))
				{
					if(windowEnabled)
						show();
					else LauncherApp.showToastAndLog(LauncherApp.getStringRes(R.string.toast_windownot));			
				}
				else if(action.equals("closeWin"))
				{
					hideFloating();
				}
			}
		}
		return START_STICKY;
	}
	
	/**
	 * Both branches cancel notifications 1 and 2 and promote the service with ID 1. When
	 * ButtonConfig.isNotification() is true, the notification carries only a timestamp. Otherwise
	 * it shows the launcher icon, cannot be cleared, and broadcasts "finish_service" to
	 * startReceiver when tapped. An empty text selects the default title string.
	 */
	public static void showForeground(Service service, String text)
	{
		if(ButtonConfig.isNotification())
		{
			NotificationManager notificationManager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE); 
			Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
			builder.setWhen(System.currentTimeMillis());
			Notification notification = builder.getNotification();	
			notificationManager.cancel(1);
			notificationManager.cancel(2);
			service.startForeground(1, notification);
		}
		else
		{
			NotificationManager notificationManager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE); 
			Notification notification = new Notification(R.drawable.ic_launcher, null, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_NO_CLEAR;
			Intent closeIntent = new Intent("finish_service", null, service, startReceiver.class);
			PendingIntent pendIntent = PendingIntent.getBroadcast(service, 0, closeIntent, 0);
			notification.setLatestEventInfo(service, LauncherApp.isEmptyString(text) ? LauncherApp.getStringRes(R.string.noti_title) : text, LauncherApp.getStringRes(R.string.noti_text), pendIntent);
			notificationManager.cancel(1);
			notificationManager.cancel(2);
			service.startForeground(1, notification);
		}
	}
	
	void forceStopPackage(String packageName, int position)
	{
		// Runs on a new background thread so stopping the package does not block the UI.
		new Thread(new ForceStopPackageRunnable(this, packageName, position)).start();
	}
	
	// adds the package to the sorted results unless it is in the sorted selection or already present
	static void addSortedPackage(String packageName, ArrayList selected, ArrayList results)
	{
		// For example, with selected [a, c] and results [b]: adding "c" returns at once, adding
		// "b" finds it at index 0 and changes nothing, and adding "d" gets index 1 and is
		// appended.
		int idx = findInsertIndex(packageName, selected);
		if(idx < selected.size() && ((String) selected.get(idx)).equals(packageName))
			return;
		idx = findInsertIndex(packageName, results);
		if(idx < results.size())
		{
			if(!((String) results.get(idx)).equals(packageName))
				results.add(idx, packageName);
		}
		else results.add(idx, packageName);
	}
	
	// binary search over a sorted list of strings
	static int findInsertIndex(String packageName, ArrayList array)
	{
		// Returns the index of an equal element, or the index where packageName would be inserted
		// to keep the order; an empty list gives 0. In [a, c, e], "c" gives 1 and "d" gives 2.
		int start = 0;
		int end = array.size() - 1;
		while(start <= end)
		{
			int idx = (start + end) / 2;
		 	int ret = ((String) array.get(idx)).compareTo(packageName);
			if(ret == 0)
			{
				start = idx;
				break;
			}
			// compareTo returns an int, so ret >= 1 is the same test as ret > 0.
			if(ret >= 1)
				end = idx - 1;
			else
				start = idx + 1;
		}
		return start;
	}
	
	/**
	 * Collects packages from up to 100 running tasks, from every running process and from up to
	 * 100 running services into one sorted list without duplicates, skipping packages already
	 * stored for the column.
	 */
	public static ArrayList getRunningPackages(Context context, int column)
	{
		ArrayList appList = new ArrayList();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		ArrayList selected = ShortcutItem.loadPackageNames(context, "icolumn = " + column);
		// Must be sorted, because addSortedPackage binary-searches it.
		Collections.sort(selected);
			
		for(ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100))
			addSortedPackage(taskInfo.topActivity.getPackageName(), selected, appList);
		for(ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) 
			for(String packageName : process.pkgList)
				addSortedPackage(packageName, selected, appList);
		for(ActivityManager.RunningServiceInfo service :  activityManager.getRunningServices(100))
			addSortedPackage(service.service.getPackageName(), selected, appList);

		return appList;
	}
	
	public static void forceStopPackages(List packages, int startIndex, Runnable callback)
	{
		// The list needs more than `startIndex` entries; otherwise only a toast is shown.
		if(packages.size() <= startIndex)
			LauncherApp.showToastAndLog(LauncherApp.getStringRes(R.string.toast_noapp));
		else
			new Thread(new ForceStopRunnable(startIndex, packages, callback)).start();
	}
	
	/**
	 * Sends message 0; this does nothing when no service has published its handler.
	 */
	public static void notifyRefresh()
	{
		if(AppGlobals.uiHandler != null)
			AppGlobals.uiHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Gravity TOP|LEFT makes x and y absolute offsets from the screen corner. The
	 * floatingOpenAnimation preference picks a system animation: 1 (the default) is toast, 2
	 * dialog, 3 translucent; any other value leaves windowAnimations unset.
	 */
	WindowManager.LayoutParams createLayoutParams(int x, int y, int width, int height, float alpha)
	{
		int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = x;
		params.y = y;
		params.alpha = alpha;
		switch(LauncherApp.parseInt(LauncherApp.getStringPref("floatingOpenAnimation", "1"), 1))
		{
			case 1:
				params.windowAnimations = android.R.style.Animation_Toast;
				break;
			case 2:
				params.windowAnimations = android.R.style.Animation_Dialog;
				break;
			case 3:
				params.windowAnimations = android.R.style.Animation_Translucent;
				break;
		}
    	return params;
	}
	
	public void addOverlayView(View view, WindowManager.LayoutParams params)
	{
		windowManager.addView(view, params);
	}
	
	/**
	 * Hides the overlay after starting the picker so that the new activity is visible.
	 */
	void insertApp(FolderInfo item)
	{
		InsertAppActivity.launchWithItem(context, item);
		hideFloating();
	}
		

	public void refresh()
	{
		loadSettings();
		// The window's views are built only in onCreate, so a window enabled since then needs the
		// service started again.
		if(windowEnabled && floatingView == null)
			ButtonConfig.restartAppListService();
		floatingButton.restoreButton();
		if(swipeEnable)
		{
			if(swipeButton == null)
				swipeButton = SwipeButton.create(context);
			swipeButton.loadSettings(context);
		}
	}
	
	public GridView getCurrentGrid()
	{
		// In pager mode the visible grid is one past the folder index because of the leading loop
		// copy.
		return viewPagerMode ? gridViews[getCurrentPosition() + 1] : gridView;		
	}
	
	/**
	 * hideFloating runs first, so a repeated show removes the attached view before adding it
	 * again. Folders and grids are built once, on the first show, and every show opens folder 0
	 * without animation.
	 */
	public void show()
	{
		hideFloating();
		showing = true;
		if(folders == null)
			initViews();
		selectPage(0, true);

		addOverlayView(floatingView, windowParams);
		
		DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
	}
	
	int getCurrentPosition()
	{
		return folderPosition;
	}
	
	void setupExtras()
	{
	}
	
	FloatingWindow dragWindow;
	Bitmap dragBitmap;

	GridView gridView;
	boolean viewPagerMode;
	boolean showing;
	
	
	void initViews()
	{
		loadFolders();
		
		if(viewPagerMode)
		{
			// One grid per folder plus a copy at each end for looping, so 4 folders give 6 grids;
			// with no folders a single grid is still created for the pager.
			gridViews = new GridView[folders.size() == 0 ? 1 : folders.size() + 2];
			for(int i = 0; i < gridViews.length; i++)
			{
				gridViews[i] = (GridView) View.inflate(context, stackBottom ? R.layout.gridview_app_bottom : R.layout.gridview_app, null);
				gridViews[i].setOnTouchListener(touchListener);			
			}
		}
		else
		{
			gridView = (GridView) floatingView.findViewById(R.id.grid);
			gridView.setOnTouchListener(touchListener);
		}
		
		folderAdapter = new ItemAdapter(context, R.layout.item_img_folder, folders, 0, -2, 0, false, true, new FolderItemCallback(this));
		folderAdapter.showSelection = true;
		folderAdapter.setMultiSelect(false);
		folderAdapter.setOnSelectListener(new FolderTextColorCallback(this));
		
		TwoWayGridView folderGrid = (TwoWayGridView) floatingView.findViewById(R.id.grid_folder);
		folderGrid.setAdapter(folderAdapter);
		folderGrid.setOnTouchListener(new HidePopupOnTouchListener(this));
		
		// Sized from folderApps, so it lines up with folders by index.
		gridAdapters = new AppGridAdapter[folderApps.length];
		for(int i = 0; i < folderApps.length; i++)
			switch(((FolderInfo) folders.get(i)).imode)
			{
				case FolderInfo.FOLDER_CUSTOM:
					gridAdapters[i] = new AppGridAdapter(this, this, R.layout.view, folderApps[i], 0);
					break;
			}

		if(viewPagerMode)
		{
			// The end copies are bound only when at least one folder exists; otherwise index
			// length - 1 would be -1.
			if(folderApps.length != 0)
			{
				//handle sliding infinitely
				//for sample, there are 4 folders F1,F2,F3,F4 : the virtual array will be [F4,F1,F2,F3,F4,F1]
				gridViews[0].setAdapter(gridAdapters[folderApps.length - 1]);
				gridViews[gridViews.length - 1].setAdapter(gridAdapters[0]);
			}
			for(int i = 0; i < folderApps.length; i++)
				gridViews[i + 1].setAdapter(gridAdapters[i]);
			pagerAdapter = new LoopPagerAdapter(context, viewPager, gridViews, new PageChangeListener(this));
			viewPager.setAdapter(pagerAdapter);
		}
	}

	View.OnTouchListener touchListener = new PageSwipeListener(this);
	
	/**
	 * Acts only while a drag is active: it hides the drag window, detaches the scroll listener
	 * from the current grid and recycles the drag bitmap. Otherwise the call does nothing.
	 */
	void releaseWindowResources()
	{
		if(dragging)
		{
			dragWindow.hide();
			dragging = false;
			getCurrentGrid().setOnScrollListener(null);
			if(dragBitmap != null)
				dragBitmap.recycle();
		}			
	}
	
	boolean dragging;
	
	/**
	 * removeView throws when the view is not attached, and that is ignored, so this works whether
	 * or not the window is showing; it also closes any popup and ends a drag.
	 */
	public void hideFloating()
	{
		showing = false;
		try
		{
			windowManager.removeView(floatingView);			
		}
		catch(Exception e)
		{}
		if(popup != null)
			popup.hide();
		popup = null;
		releaseWindowResources();
	}
	
	public void createWindowParams()
	{
		// A full-screen window. Opacity is stored in percent, so the default 90 becomes an alpha
		// of 0.9.
		windowParams = createLayoutParams(0, 0, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, ButtonConfig.readInt("floatingOpacity", 90) / 100.0f);		
	}
	
	/**
	 * folderApps[i] holds every stored item whose icolumn equals the ino of folder i.
	 */
	void loadFolders()
	{
		folders = FolderInfo.queryFolderList(context, null);
		folderApps = new ArrayList[folders.size()];
		for(int i = 0; i < folders.size(); i++)
			folderApps[i] = ShortcutItem.loadAllItems(context, "icolumn = " + ((FolderInfo) folders.get(i)).ino);
	}
}
