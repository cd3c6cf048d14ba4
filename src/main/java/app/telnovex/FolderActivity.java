/*
 * Lists the stored folders and lets the user create or edit one through a dialog with a name
 * field, an icon grid and a mode button. Click, menu and dialog handlers are separate listener
 * classes that receive this activity and work on its fields, such as folders, folderModes and
 * selectedMode. Starting it with the action "add" opens the create dialog at once. Leaving the
 * activity, or choosing sync, asks the service to reload, and the sync toast appears only when the
 * service has an overlay view.
 */
package app.telnovex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;

import kjh.apisource.ItemAdapter;

public class FolderActivity extends Activity
{
	Context context = this;
	ListView folderList;
	ItemAdapter folderAdapter;
	ArrayList folders;
	String[] folderModes;
	/**
	 * Index into folderModes for the folder being created or edited; it is a field so that
	 * listener classes can read the choice.
	 */
	int selectedMode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		folderModes = FolderInfo.getModeNames(context);

		folderList = (ListView) findViewById(R.id.list_foler);
		
		folders = FolderInfo.queryFolderList(context, null);
		folderAdapter = new ItemAdapter(context, R.layout.item_list_app, folders, -1, -1, -1, false, false, new FolderListBinder(this));
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		folderList.setAdapter(folderAdapter);
		
		Intent intent = getIntent();
		// Without an intent there is no action to check, so the plain list is shown.
		if(intent == null) return;
		if("add".equals(intent.getAction()))
			showFolderDialog(-1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_folder, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.item_folder_add:
			showFolderDialog(-1);
			break;
		case R.id.item_folder_sync:
			AppListService.notifyRefresh();
			if(AppListService.instance != null && AppListService.instance.floatingView != null)
				LauncherApp.toastResource(R.string.sync);
			break;
		}		
		return true;
	}
		
	/**
	 * delete chooses which of the two menu arrays is shown; FolderMenuListener receives the
	 * folder's list position to act on the choice.
	 */
	void showFolderMenu(final int position, boolean delete)
	{
		String[] items = delete ? getResources().getStringArray(R.array.folder_menu) : getResources().getStringArray(R.array.folder_menu_run);
		LauncherApp.showChoiceDialog(context, items, LauncherApp.getStringRes(R.string.folder_label), false, -1, new FolderMenuListener(this, position), null, null);
	}

	
	/**
	 * A position of -1 creates a new folder. Any other position edits the folder at that list
	 * index, and its mode is fixed because the mode button is disabled.
	 */
	void showFolderDialog(final int position)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_folder, null);
		GridView grid = (GridView) view.findViewById(R.id.grid_folder_dialog);
		final EditText edit = (EditText) view.findViewById(R.id.edit_folder_dialog_name);
		Button btnMode = (Button) view.findViewById(R.id.btn_folder_dialog_mode);
		
		int selected = 0;
		if(position >= 0)
		{
			FolderInfo item = (FolderInfo) folders.get(position);
			
			builder.setTitle(LauncherApp.formatString(R.string.word_modifyS, getString(R.string.folder_label)));
		
			// A stored icon index outside ICONS falls back to 0, so the icon grid always starts
			// with a valid selection.
			selected = LauncherApp.isInRange(item.icon, 0, FolderInfo.ICONS.length) ? item.icon : 0;
			edit.setText(item.text);
			selectedMode = item.imode;
			btnMode.setText(folderModes[selectedMode]);
			btnMode.setEnabled(false);
		}
		else
		{
			builder.setTitle(LauncherApp.formatString(R.string.word_createS, getString(R.string.folder_label)));
		
			selected = 0;
			// Resets selectedMode to 0 and shows that mode's name in one step.
			btnMode.setText(folderModes[selectedMode = 0]);
			btnMode.setOnClickListener(new ModeButtonListener(this, btnMode));
		}

		final ItemAdapter adapter = new ItemAdapter(context, R.layout.item_img2, FolderInfo.ICONS, selected, -1, -1, false, true, new FolderIconBinder(this));
		
		grid.setAdapter(adapter);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, new SaveFolderListener(this, position, edit, adapter));
		builder.setNegativeButton(getString(android.R.string.cancel), null);
		builder.show();
	}

	/**
	 * Refreshing on every pause sends edits to the overlay however the user leaves, including Home
	 * and Back.
	 */
	@Override
	protected void onPause()
	{
		AppListService.notifyRefresh();
		if(AppListService.instance != null && AppListService.instance.floatingView != null)
			LauncherApp.toastResource(R.string.sync);
		super.onPause();
	}
}
