/*
 * Checks the DatabaseHelper schema through FolderInfo and ShortcutItem: a new database is seeded
 * with four folders, and a database hand-built at version 2 keeps its rows through the upgrade.
 * The upgrade test writes DB.db directly with the old three-column tables before anything else
 * opens it, so the helper's first open runs the upgrade path up to version 5.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the folder and favorite tables, the default folders and the upgrade from version 2. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void freshDatabaseHasBothTablesAndFourDefaultFolders() {
		assertEquals("[Frequent, Rarely, Social, Tools]", FolderInfo.queryFolderList(app, null).toString());
		new ShortcutItem(0, "p", "p.A", "A", 2).insert(app);
		assertEquals(1, ShortcutItem.loadAppItems(app, "icolumn = 2").size());
	}

	@Test
	public void upgradeFromVersion2KeepsFolders() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DB.db"), null);
		db.execSQL("CREATE TABLE folder( ino INTEGER PRIMARY KEY AUTOINCREMENT, itext TEXT, iicon INTEGER );");
		db.execSQL("CREATE TABLE favorite( ino INTEGER PRIMARY KEY AUTOINCREMENT, itext TEXT, icolumn INTEGER );");
		db.execSQL("INSERT INTO folder VALUES (1, 'Mine', 3)");
		// The doubled quote is SQL escaping; the folder must read back as Work's, so text survives
		// the upgrade unchanged.
		db.execSQL("INSERT INTO folder VALUES (2, 'Work''s', 7)");
		// A favorite row in column 2, the ino of the Work's folder, which must still belong to
		// that folder after the upgrade.
		db.execSQL("INSERT INTO favorite VALUES (null, 'p&p.A&A', 2)");
		db.setVersion(2);
		db.close();

		ArrayList<FolderInfo> folders = FolderInfo.queryFolderList(app, null);
		assertEquals("[Mine, Work's]", folders.toString());
		FolderInfo work = folders.get(1);
		assertEquals(7, work.icon);
		// Folders carried over from version 2 come back in custom mode, keeping their old icon.
		assertEquals(FolderInfo.FOLDER_CUSTOM, work.imode);
		assertEquals(1, ShortcutItem.loadAppItems(app, "icolumn = " + work.ino).size());
		SQLiteDatabase db5 = new DatabaseHelper(app).getReadableDatabase();
		assertEquals(5, db5.getVersion());
		db5.close();
	}
}
