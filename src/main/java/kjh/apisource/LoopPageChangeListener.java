package kjh.apisource;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class LoopPageChangeListener implements OnPageChangeListener {
	final LoopPagerAdapter adapter;

	LoopPageChangeListener(LoopPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * With 5 items, position 4 maps to index 1 and position 0 maps to index 3. onPageSelected then
	 * receives the index minus one, so positions 1 to 3 report 0 to 2.
	 */
	@Override
	public void onPageSelected(int position) {
		adapter.position = position;

		int index = adapter.position;

		if (adapter.position == adapter.items.size() - 1)
			index = 1;
		else if (adapter.position == 0)
			index = adapter.items.size() - 2;

		adapter.listener.onPageSelected(index - 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		adapter.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 스크롤이 멈췄을 때 첫 페이지나 마지막 페이지에 있으면
		// 반대쪽 위치로 이동시킨다.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// With 5 items, 4 jumps to 1 and 0 jumps to 3.
			if (adapter.position == adapter.items.size() - 1) {
				adapter.position = 1;
				adapter.viewPager.setCurrentItem(adapter.position, false);
			} else if (adapter.position == 0) {
				adapter.position = adapter.items.size() - 2;
				adapter.viewPager.setCurrentItem(adapter.position, false);
			}
		}

		adapter.listener.onPageScrollStateChanged(state);
	}
}
