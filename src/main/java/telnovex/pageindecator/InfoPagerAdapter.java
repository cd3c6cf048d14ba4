package telnovex.pageindecator;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.support.v4.app.z;

class InfoPagerAdapter extends z {
	final infoActivity activity;

	public InfoPagerAdapter(infoActivity ctx, s fm) {
		super(fm);
		this.activity = ctx;
	}

	@Override
	public Fragment a(int position) {
		// The modulo keeps position within urls. count must be non-zero, or this throws.
		return InfoFragment.newInstance(activity.info.urls[position % activity.info.count]);
	}

	@Override
	public int b() {
		return activity.info.count;
	}

	@Override
	public CharSequence c(int position) {
		return activity.info.titles[position % activity.info.count];
	}
}
