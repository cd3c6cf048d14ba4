/*
 * Supplies the pager's pages and tab titles from the activity's InfoPages, with one InfoFragment
 * per URL.
 */
package telnovex.pageindecator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class InfoPagerAdapter extends FragmentPagerAdapter {
	final infoActivity activity;

	public InfoPagerAdapter(infoActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo keeps the index in range: with count 3, position 4 maps to entry 1.
		return InfoFragment.newInstance(activity.info.urls[position % activity.info.count]);
	}

	@Override
	public int getCount() {
		return activity.info.count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.info.titles[position % activity.info.count];
	}
}
