/*
 * Sorts ResolveInfo entries by package name, using String.compareTo, so the order is lexicographic
 * and case-sensitive.
 */
package app.telnovex;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppPackageComparator implements Comparator {
	final InsertAppActivity activity;
	AppPackageComparator(InsertAppActivity activity) { this.activity = activity; }
	public int comparePackages(ResolveInfo a, ResolveInfo b) {
		return a.activityInfo.packageName.compareTo(b.activityInfo.packageName);
	}

	@Override
	public int compare(Object object1, Object object2) {
		return comparePackages((ResolveInfo) object1,(ResolveInfo) object2);
	}
}
