/*
 * Maps rows of the SQLite folder table (id, text, icon index, mode) to FolderInfo objects and
 * writes them back with SQL built from strings. A folder is either custom or an apps folder.
 * Inserting an apps folder fills it with every installed system package, as ShortcutItem rows
 * stored under the folder's id, either on a background thread behind a progress dialog or directly
 * on a given database. Methods taking a Context open and close their own DatabaseHelper on each
 * call, while those taking an SQLiteDatabase leave it open. Deleting a folder also deletes the
 * shortcuts stored under its id.
 */
package app.telnovex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * User's folder
 */
class FolderInfo {
	/**
	 * Folder name; single quotes are doubled before it is put into SQL.
	 */
	String text;
	/**
	 * Row id from the ino column. It is 0 for a new folder until insert reads the real id back,
	 * and it is the icolumn value of this folder's shortcuts.
	 */
	int ino;
	/**
	 * FOLDER_CUSTOM or FOLDER_APPS; FolderListBinder also uses it as an index into the mode names.
	 */
	int imode;
	/**
	 * Index into ICONS, not a drawable resource id.
	 */
	int icon;
	
	public FolderInfo(int id, String text, int icon, int mode){
		this.ino = id;
		this.text = text;
		this.icon = icon;
		this.imode = mode;
	}
	
	/**
	 * Reads every row matching the optional where clause from an open database; a null or empty
	 * clause selects all rows. Rows go through fromCursorWithoutMode, so every returned folder has
	 * mode FOLDER_CUSTOM whatever is stored.
	 */
	public static ArrayList queryFolders(SQLiteDatabase db, String where) {
		ArrayList list = new ArrayList();
		String sql = "select * from folder";
		boolean isEmpty = TextUtils.isEmpty(where);
		sql = sql + (isEmpty ? "":(" where " + where));
		Cursor q = db.rawQuery(sql,null);
		while(q.moveToNext()){
			list.add(FolderInfo.fromCursorWithoutMode(q));
		}
		q.close();
		return list;
	}

	/**
	 * Opens its own database and returns the first matching row with all four columns, or null
	 * when nothing matches. It closes the cursor, database and helper before returning.
	 */
	public static FolderInfo queryFirstFolder(Context context, String where) {
		DatabaseHelper dh = new DatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		String sql = "select * from folder";
		boolean isEmpty = TextUtils.isEmpty(where);
		sql = sql + (isEmpty ? "":(" where " + where));
		Cursor q = db.rawQuery(sql,null);
		FolderInfo fi = null;
		if(q.moveToFirst()){
			fi = FolderInfo.fromCursor(q);
		}
		q.close();
		db.close();
		dh.close();
		return fi;
	}
	
	/**
	 * Relies on select * returning columns in createTable order: ino, itext, iicon, imode.
	 */
	public static FolderInfo fromCursor(Cursor q){
		return new FolderInfo(q.getInt(0), q.getString(1), q.getInt(2), q.getInt(3));
	}
	
	/**
	 * IF NOT EXISTS makes repeated calls harmless. AUTOINCREMENT keeps new ids above every earlier
	 * one, which is what lets max(ino) identify the row just inserted.
	 */
	public static void createTable(SQLiteDatabase db){
		String sql = "CREATE TABLE IF NOT EXISTS folder( "+
				"ino INTEGER PRIMARY KEY AUTOINCREMENT, "+
		"itext TEXT, iicon INTEGER, imode INTEGER );";
		db.execSQL(sql);
	}
	
	@Override
	public String toString(){
		return text;
	}

	/**
	 * The array is indexed by mode, so its order must match FOLDER_CUSTOM = 0 and FOLDER_APPS = 1.
	 */
	public static String[] getModeNames(Context context) {
		return context.getResources().getStringArray(R.array.folder_mode);
	}

	public int iconResId() {
		// When LauncherApp.isInRange rejects the stored index against 0 and ICONS.length, ICONS[0]
		// is used instead.
		return ICONS[LauncherApp.isInRange(icon, 0, ICONS.length)?icon:0];
	}

/**
 * Seventeen folder icons; a position in this array is what the iicon column stores.
 */
final static Integer[] ICONS = {
		R.drawable.ic_folder1,
		R.drawable.ic_folder2,
		R.drawable.ic_folder3,
		R.drawable.ic_folder4,
		R.drawable.ic_folder5,
		R.drawable.ic_folder6,
		R.drawable.ic_folder7,
		R.drawable.ic_folder8,
		R.drawable.ic_folder9,
		R.drawable.ic_folder10,
		R.drawable.ic_folder11,
		R.drawable.ic_folder12,
		R.drawable.ic_folder13,
		R.drawable.ic_folder14,
		R.drawable.ic_folder15,
		R.drawable.ic_folder16,
		R.drawable.ic_folder17,
		};

	/**
	 * Highest folder id in an open database, which is left open. The result is -1 only when the
	 * cursor has no row.
	 */
	public static int queryMaxId(SQLiteDatabase db) {
		int max = -1;
		Cursor q = db.rawQuery("select max(ino) from folder", null);
		if(q.moveToFirst()){
			max = q.getInt(0);
		}
		q.close();
		return max;
	}

	/**
	 * Same as queryMaxId, but it opens and closes its own database; insert(Context) uses it to
	 * learn the id of the row it just wrote.
	 */
	public static int readMaxId(Context context) {
		int max = -1;
		DatabaseHelper dh = new DatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor q = db.rawQuery("select max(ino) from folder", null);
		if(q.moveToFirst()){
			max = q.getInt(0);
		}
		q.close();
		db.close();
		dh.close();
		return max;
	}

	/**
	 * Like queryFolders, but it opens its own database and keeps each row's stored mode through
	 * fromCursor.
	 */
	public static ArrayList queryFolderList(Context context, String where) {
		ArrayList list = new ArrayList();
		DatabaseHelper dh = new DatabaseHelper(context);
		SQLiteDatabase db = dh.getReadableDatabase();
		String sql = "select * from folder";
		boolean isEmpty = TextUtils.isEmpty(where);
		sql = sql + (isEmpty ? "":(" where " + where));
		Cursor q = db.rawQuery(sql,null);
		while(q.moveToNext()){
			list.add(FolderInfo.fromCursor(q));
		}
		q.close();
		db.close();
		dh.close();
		return list;
	}
	
	/**
	 * Builds a folder from the first three columns only and forces mode 0 (FOLDER_CUSTOM).
	 */
	public static FolderInfo fromCursorWithoutMode(Cursor q){
		return new FolderInfo(q.getInt(0), q.getString(1), q.getInt(2), 0);
	}	
	
	
	/**
	 * Adds every installed system app to this folder, advancing the progress dialog.
	 */
	public void scanSystemApps(Context context, ProgressDialog dlg){
		// Only an apps folder is filled. For a custom folder this returns without touching the
		// dialog, and FolderAppsLoader still dismisses it.
		if (imode != FOLDER_APPS) {
			return;
		}
		DatabaseHelper dh = new DatabaseHelper(context);
		SQLiteDatabase db = dh.getWritableDatabase();
		try{
			PackageManager pm = LauncherApp.appContext.getPackageManager();
			List<PackageInfo> all = pm.getInstalledPackages(0);
			// Progress runs from 0 to size - 1 with one step per package, taken before the system
			// check, so third-party packages advance the bar too. With 120 packages the max is 119
			// and the last setProgress is 119.
			dlg.setMax(all.size() - 1);
			int p = 0;
			for(PackageInfo pi : all){
				dlg.setProgress(p ++);
				// getApplicationInfo throws for a package that can no longer be found. Any
				// exception ends the whole scan, and the catch still closes the database.
				ApplicationInfo ai = pm.getApplicationInfo(pi.packageName, 0);
				//skip 3rd party application
				if((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
					continue;
				}
				// Each system package becomes a shortcut stored under this folder's ino, so ino
				// must already hold the real row id.
				ShortcutItem si = new ShortcutItem(0, pi.packageName, " ",
						ai.loadLabel(pm).toString(), ino);
				si.insertInto(db);
			}
			db.close();
			dh.close();
		}catch(Exception e){
			e.printStackTrace();
			// Failures while closing are ignored here, so only the original exception is printed.
			try{
				db.close();
				dh.close();
			}catch(Exception ex){}
		}
	}

	/**
	 * Exchanges the ids of the two objects, then writes each one under its new id, so the two rows
	 * trade text, icon and mode while the ids in the table stay put. Example: with A at id 3 and B
	 * at id 4, A ends with id 4, row 4 holds A's data and row 3 holds B's.
	 */
	public void swapWith(Context context, FolderInfo target) {
		int tmp = ino;
		ino = target.ino;
		target.ino = tmp;
		update(context);
		target.update(context);
		// move the shortcuts along with their folders, parking them in column -1 meanwhile
		ShortcutItem.updateWhere(context, "icolumn = -1", "icolumn = " + ino);
		ShortcutItem.updateWhere(context, "icolumn = " + ino, "icolumn = " + target.ino);
		ShortcutItem.updateWhere(context, "icolumn = " + target.ino, "icolumn = -1");
	}

	public boolean insert(Context context) {
		// The null id lets SQLite assign the next id. Quotes in the name are doubled, so it's
		// becomes it''s inside the literal.
		final String sql = "INSERT INTO folder VALUES (null, '"
			+ text.replaceAll("'", "''") 
			+ "', " + icon 
			+ ", " + imode 
			+ ");";
		if (!DatabaseHelper.execute(context, sql)) {
			return false;
		}
		// ino must be the real id, because the folder's shortcuts (and the apps scan's) are
		// stored under it.
		ino = readMaxId(context);
		// For an apps folder the scan runs on a new thread behind a horizontal progress dialog
		// that cannot be cancelled. This method returns true before the scan finishes, and
		// FolderAppsLoader dismisses the dialog.
		if (imode == FOLDER_APPS) {
			// The Context must be able to show a dialog, since one is created and shown here.
			ProgressDialog dlg = new ProgressDialog(context);
			dlg.setTitle(R.string.dlg_system);
			dlg.setMessage(context.getString(R.string.dlg_system_msg));
			dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dlg.setCancelable(false);
			dlg.show();
			Thread t = new Thread(new FolderAppsLoader(this, context, dlg));
			t.start();
		}
		return true;
	}

	/**
	 * Variant for an open database: any exception returns false instead of propagating. Only an
	 * apps folder reads its new id back, and its system apps are then inserted on the calling
	 * thread.
	 */
	public boolean insert(SQLiteDatabase db){
        final String sql = "INSERT INTO folder VALUES (null, '"
                + text.replaceAll("'", "''") 
                + "', " + icon 
                + ", " + imode 
                + ");";
        try{
            db.execSQL(sql);
            if (imode == FOLDER_APPS) {
                ino = queryMaxId(db);
                insertSystemApps(db);
            }
            return true;
        } catch(Exception e){
            return false;
        }
	}
	
    /**
     * Same scan as scanSystemApps, with no progress reporting and without closing db. An exception
     * stops the scan partway and is only printed.
     */
    public void insertSystemApps(SQLiteDatabase db){
        if (imode != FOLDER_APPS) {
            return;
        }
        try{
            PackageManager pm = LauncherApp.appContext.getPackageManager();
            List<PackageInfo> all = pm.getInstalledPackages(0);
            for (PackageInfo pi : all) {
                ApplicationInfo ai = pm.getApplicationInfo(pi.packageName, 0);
                // skip 3rd party application
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue;
                }
                ShortcutItem si = new ShortcutItem(0, pi.packageName, " ",
                        ai.loadLabel(pm).toString(), ino);
                si.insertInto(db);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    

	/**
	 * Rewrites text, icon and mode of the row whose id equals ino, and returns the result of
	 * DatabaseHelper.execute.
	 */
	public boolean update(Context context) {
		final String sql = "UPDATE folder SET itext = '"
				+ text.replaceAll("'", "''") 
				+ "', iicon = " + icon 
				+ ", imode = " + imode 
				+ " WHERE ino = " + ino;
		return DatabaseHelper.execute(context, sql);
	}

	/**
	 * Removes the folder row first, then every shortcut whose icolumn is this folder's id.
	 */
	public void delete(Context context) {
		DatabaseHelper.deleteWhere(context, TABLE, WHERE + ino);
		final String w2 = "icolumn = " + ino;
		ShortcutItem.deleteFavorites(context, w2);
	}

	/**
	 * Returns the id of the first apps-mode folder, or -1 when there is none; ModeChoiceListener
	 * uses it to refuse a second apps folder.
	 */
	static int getSystemFolderId(Context context) {
		FolderInfo fi = FolderInfo.queryFirstFolder(context, "imode = "
				+ FOLDER_APPS);
		int id = -1;
		if (fi != null) {
			id = fi.ino;
		}
		return id;
	}
	
	/**
	 * Stored in imode. The values also serve as indexes into the folder_mode string array.
	 */
	final static int FOLDER_CUSTOM = 0x00;
	final static int FOLDER_APPS = 0x01;
	private final static String TABLE = "folder";
	private final static String WHERE = "ino = ";
}
