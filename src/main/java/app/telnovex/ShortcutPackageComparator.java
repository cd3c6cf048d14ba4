/*
 * Sorting helper for InsertAppActivity's shortcut items.
 */
package app.telnovex;

import java.util.Comparator;

/**
 * Orders ShortcutItems by packageName using String.compareTo.
 */
class ShortcutPackageComparator implements Comparator {
	final InsertAppActivity activity;
	ShortcutPackageComparator(InsertAppActivity activity) { this.activity = activity; }
	public int comparePackages(ShortcutItem a, ShortcutItem b) {
		return a.packageName.compareTo(b.packageName);
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both arguments must be ShortcutItems; any other type fails the cast with
		// ClassCastException.
		return comparePackages((ShortcutItem) object1,(ShortcutItem) object2);
	}
}
