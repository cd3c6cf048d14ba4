/*
 * Moves launcher entries between memory, their stored text form and the favorite table. serialize
 * and parse are the two halves of that text form, and fromCursor adds the row id and category to
 * what parse returns. Each static loader opens its own helper, filters the parsed rows into app
 * items, action items, all items or package names, and closes everything before returning. The
 * write methods go through DatabaseHelper.execute. launch either starts an app's launcher activity
 * or runs the action.
 */
package app.telnovex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A launcher entry. It is an installed activity when packageName is set, and a built-in action
 * keyed by actionId when packageName is null. It is stored in favorite as ino (row id), itext
 * (serialized form) and icolumn (category).
 */
class ShortcutItem {
    int category;
    String className;
    /**
     * Used only when packageName is null; the app constructors leave it at 0.
     */
    int actionId;
    String label;
    String packageName;
    /**
     * Stays 0 until the item is read back through fromCursor; insert does not set it, because the
     * database assigns ino.
     */
    int rowId;

    public ShortcutItem(int rowId, int actionId, int category) {
        this.rowId = rowId;
        this.actionId = actionId;
        this.category = category;
    }

    public ShortcutItem(int rowId, String packageName, String className, String label, int category) {
        this.rowId = rowId;
        this.label = label;
        this.className = className;
        this.packageName = packageName;
        this.category = category;
    }

    /**
     * The label is loaded through the PackageManager when the item is built, and rowId starts at
     * 0.
     */
    public ShortcutItem(PackageManager pm, ResolveInfo info, int category) {
        this(0, info.activityInfo.packageName, info.activityInfo.name, info.loadLabel(pm).toString(), category);
    }

    /**
     * A null item encodes as the label of action 0. Any other item gives toString, which is its
     * display label rather than the stored form from serialize.
     */
    public static String encode(ShortcutItem item) {
        if (item == null) {
            return ActionHelper.getActionLabel(0);
        }
        return item.toString();
    }

    public static ShortcutItem parse(String data) {
        if (LauncherApp.isEmptyString(data)) {
            return null;
        }
        // More than one token means an app: "a&b&c" gives package a, class b, label c. "a&b" makes
        // tokens[2] throw, so it parses to null. "12" gives action 12, and "abc" fails parseInt
        // and also gives null.
        String[] tokens = data.split("&");
        if (tokens.length != 1) {
            try {
                return new ShortcutItem(0, tokens[0], tokens[1], tokens[2], 0);
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                return new ShortcutItem(0, Integer.parseInt(tokens[0]), 0);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public static ShortcutItem fromCursor(Cursor cursor) {
        // Columns are read by position in createTable order: 0 ino, 1 itext, 2 icolumn. Text that
        // does not parse makes the whole row null.
        ShortcutItem entry = parse(cursor.getString(1));
        if (entry == null) {
            return null;
        }
        entry.category = cursor.getInt(2);
        entry.rowId = cursor.getInt(0);
        return entry;
    }

    public static void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT ino is the row id; inserts pass null for it so SQLite picks the next
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite( ino INTEGER PRIMARY KEY AUTOINCREMENT, itext TEXT, icolumn INTEGER );");
    }

    public static void deleteFavorites(Context context, String where) {
        DatabaseHelper.deleteWhere(context, "favorite", where);
    }

    public static boolean updateWhere(Context context, String values, String where) {
        return DatabaseHelper.execute(context, "UPDATE favorite SET " + values + " WHERE " + where);
    }

    public static ArrayList loadAppItems(Context context, String option) {
        ArrayList<ShortcutItem> shortcuts = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // An empty option selects every row; otherwise it is added as raw WHERE text. Only app
        // items are kept.
        Cursor cursor = db.rawQuery("select * from favorite" + (TextUtils.isEmpty(option) ? "" : " where " + option), null);
        while (cursor.moveToNext()) {
            ShortcutItem item = fromCursor(cursor);
            if (!(item == null || item.isSpecial())) {
                shortcuts.add(item);
            }
        }
        cursor.close();
        db.close();
        helper.close();
        return shortcuts;
    }

    public static ArrayList loadAllItems(Context context, String option) {
        ArrayList<ShortcutItem> shortcuts = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite" + (TextUtils.isEmpty(option) ? "" : " where " + option), null);
        while (cursor.moveToNext()) {
            ShortcutItem item = fromCursor(cursor);
            if (item != null) {
                shortcuts.add(item);
            }
        }
        cursor.close();
        db.close();
        helper.close();
        return shortcuts;
    }

    public static ArrayList loadPackageNames(Context context, String option) {
        ArrayList<String> pkgNames = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Unlike the other loaders, this one always places option after where, so option must be
        // non-empty; action rows add null.
        Cursor cursor = db.rawQuery("select * from favorite where " + option, null);
        while (cursor.moveToNext()) {
            pkgNames.add(fromCursor(cursor).packageName);
        }
        cursor.close();
        db.close();
        helper.close();
        return pkgNames;
    }

    public static ArrayList loadSpecialItems(Context context, String option) {
        ArrayList<ShortcutItem> shortcuts = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from favorite" + (TextUtils.isEmpty(option) ? "" : " where " + option), null);
        while (cursor.moveToNext()) {
            ShortcutItem item = fromCursor(cursor);
            if (!(item == null || !item.isSpecial())) {
                shortcuts.add(item);
            }
        }
        cursor.close();
        db.close();
        helper.close();
        return shortcuts;
    }

    // A built-in action rather than an installed app
    public boolean isSpecial() {
        return packageName == null;
    }

    public boolean insert(Context context) {
        // Single quotes are doubled so SQLite reads them as literal quotes inside the string; this
        // object's rowId is left as it was.
        return DatabaseHelper.execute(context, "INSERT INTO favorite VALUES (null, '" + serialize().replaceAll("'", "''") + "'," + this.category + ");");
    }

    // Either the action id or "package&class&label"
    public String serialize() {
        if (isSpecial()) {
            return String.valueOf(actionId);
        }
        return packageName + "&" + className + "&" + label;
    }

    public boolean update(Context context) {
        // Matches on rowId, so an item that never came from fromCursor targets ino 0, and normally
        // no row has that id because AUTOINCREMENT ids start at 1.
        return DatabaseHelper.execute(context, "UPDATE favorite SET itext = '" + serialize().replaceAll("'", "''") + "', icolumn = " + this.category + " WHERE ino = " + this.rowId);
    }

    /**
     * Runs the same statement as insert, but on a database the caller already holds open, and any
     * exception becomes false.
     */
    public boolean insertInto(SQLiteDatabase db) {
        String sql = "INSERT INTO favorite VALUES (null, '" + serialize().replaceAll("'", "''") + "'," + this.category + ");";
        try {
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void delete(Context context) {
        DatabaseHelper.deleteWhere(context, "favorite", "ino = " + this.rowId);
    }

    boolean launch(Context context) {
        if (isSpecial()) {
            return ActionHelper.runAction(context, this.actionId);
        }
        boolean successful = false;
        Intent intent = new Intent();
        // Names the exact component and adds MAIN and LAUNCHER. NEW_TASK lets a non-activity
        // context start it, and any exception from startActivity returns false.
        intent.setComponent(new ComponentName(this.packageName, this.className));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            successful = true;
            return true;
        } catch (Exception e) {
            return successful;
        }
    }

    @Override
    public String toString() {
        // Action items show ActionHelper's label, so toString is display text while serialize is
        // the stored form.
        if (isSpecial()) {
            return ActionHelper.getActionLabel(this.actionId);
        }
        return this.label;
    }
}
