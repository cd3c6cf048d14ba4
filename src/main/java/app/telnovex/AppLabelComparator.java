package app.telnovex;

import java.util.Comparator;

/**
 * Orders ShortcutItems by packageName using String.compareTo.
 */
class AppLabelComparator implements Comparator {
	final InsertAppActivity activity;
	AppLabelComparator(InsertAppActivity activity) { this.activity = activity; }
	public int compareLabels(ShortcutItem a, ShortcutItem b) {
		return a.packageName.compareTo(b.packageName);
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareLabels((ShortcutItem) object1,(ShortcutItem) object2);
	}
}
