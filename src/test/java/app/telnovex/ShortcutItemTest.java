/*
 * Covers ShortcutItem's stored forms. An app and an action are inserted under category 7 and
 * loaded back with a where clause on icolumn, then checked for serialization, row id and action
 * id. parse is tried on strings with too few '&' parts, and action strings are tried inside and
 * just outside the action range.
 */
package app.telnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored form of apps and actions, and the range of action ids. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutItemTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void storedFormRoundTripsThroughTheDatabase() {
		assertTrue(new ShortcutItem(0, "com.bob", "com.bob.Main", "Bob's app", 7).insert(app));
		assertTrue(new ShortcutItem(0, ActionHelper.ACTION_NOTIFY, 7).insert(app));
		@SuppressWarnings("unchecked")
		List<ShortcutItem> items = ShortcutItem.loadAllItems(app, "icolumn = 7");
		assertEquals(2, items.size());
		ShortcutItem bob = items.get(0);
		assertEquals("com.bob&com.bob.Main&Bob's app", bob.serialize());
		assertEquals(7, bob.category);
		assertTrue(bob.rowId > 0);
		assertEquals(ActionHelper.ACTION_NOTIFY, items.get(1).actionId);
		assertTrue(items.get(1).isSpecial());

		// Fewer than three '&'-separated parts give null. With four parts the third is the label
		// and the extra part is ignored.
		assertNull(ShortcutItem.parse(""));
		assertNull(ShortcutItem.parse("abc"));
		assertNull(ShortcutItem.parse("p&c"));
		assertEquals("A", ShortcutItem.parse("p&c&A&B").label);
	}

	@Test
	public void actionIdsRunFromZeroToTheLastActionOnly() {
		assertEquals(ActionHelper.icons.length, ActionHelper.getActionCount());
		// Valid action ids run from 0 to getActionCount() minus 1. launch returns false for -1 and
		// for the count itself.
		assertTrue(ShortcutItem.parse("0").launch(app));
		assertFalse(ShortcutItem.parse("-1").launch(app));
		assertFalse(ShortcutItem.parse(String.valueOf(ActionHelper.getActionCount())).launch(app));
		assertEquals("Stop running apps (root)", ShortcutItem.parse("10").toString());
		// An id with no named action, such as 11, prints as None, the same text encode gives for
		// null.
		assertEquals("None", ShortcutItem.parse("11").toString());
		assertEquals("None", ShortcutItem.encode(null));
	}
}
