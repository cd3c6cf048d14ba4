/*
 * Builds the title, tab titles and asset URLs for one info section, chosen by position into the
 * two resource tables.
 */
package telnovex.pageindecator;

import android.content.Context;

import java.util.Locale;

import kjh.apisource.AndroidHelper;
import app.telnovex.R;

public class InfoPages {
	public InfoPages(Context context, int position) {
		title = context.getString(titleIds[position]);
		titles = context.getResources().getStringArray(titleArrayIds[position]);
		count = titles.length;
		// A Korean locale selects the -ko asset folder.
		String lang = Locale.getDefault().getLanguage();
		String extra = "";
		if ("ko".equals(lang)) {
			extra = "-ko";
		}

		urls = new String[count];

		for (int i = 0; i < count; i++) {
			// For position 0, page 2 and a Korean locale, the parts name the asset
			// info-ko/0/2.htm.
			urls[i] = AndroidHelper.concatObjects(new Object[] { "file:///android_asset/info", extra, "/", position, "/", i, ".htm" });
		}
	}

	/**
	 * Holds only one section, so position must be 0.
	 */
	static final int[] titleIds = { R.string.info_tutorial };

	static final int[] titleArrayIds = { R.array.ititle_tutorial };

	String title;
	String[] titles;
	int count;
	String[] urls;
}
