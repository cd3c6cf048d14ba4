/*
 * Opens the app's SQLite file, DB.db, at schema version 5. On first creation it builds the
 * favorite and folder tables and adds four starting folders, and on an upgrade from version 2 it
 * carries the folder rows across. The static execute opens its own helper for a single statement
 * and closes it again, and deleteWhere builds on execute, so callers never hold an open database.
 */
package app.telnovex;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    Context context;

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares this 5 with the version stored in DB.db, then calls onCreate
        // for a new file or onUpgrade for an older one.
        super(context, "DB.db", null, 5);
        this.context = context;
    }

    void insertDefaultCategories(SQLiteDatabase db) {
        new FolderInfo(0, this.context.getString(R.string.usually), 5, 0).insert(db);
        new FolderInfo(0, this.context.getString(R.string.rarely), 9, 0).insert(db);
        new FolderInfo(0, this.context.getString(R.string.social), 2, 0).insert(db);
        new FolderInfo(0, this.context.getString(R.string.tool), 16, 0).insert(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ShortcutItem.createTable(db);
        FolderInfo.createTable(db);
        insertDefaultCategories(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreate the folder table while keeping its rows
        if (oldVersion == 2 && newVersion > oldVersion) {
            // Rows are read into memory before the drop, because recreating the table discards
            // them; each is written back through FolderInfo.insert afterwards.
            List<FolderInfo> categories = FolderInfo.queryFolders(db, null);
            dropTable(db, "folder");
            FolderInfo.createTable(db);
            for (FolderInfo fi : categories) {
                fi.insert(db);
            }
        }
    }

    public void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public static boolean execute(Context context, String sql) {
        DatabaseHelper helper = new DatabaseHelper(context);
        // Both the success and the SQLException path close the database and the helper before
        // returning; a SQLException gives false.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL(sql);
            db.close();
            helper.close();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            db.close();
            helper.close();
            return false;
        }
    }

    public static void deleteWhere(Context context, String tableName, String where) {
        execute(context, "DELETE FROM " + tableName + " WHERE " + where);
    }
}
