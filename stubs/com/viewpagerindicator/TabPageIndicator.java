// Stand-in for com.viewpagerindicator.TabPageIndicator (ViewPagerIndicator library, not buildable here):
// a scrolling row of tabs titled with the pager's page titles; a tap selects the page, the selected tab follows the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout row;
	private ViewPager pager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		row.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);
		// A pager without an adapter just gets no tabs here, unlike the library, whose
		// setViewPager throws IllegalStateException.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			row.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < row.getChildCount(); i++) {
			TextView tab = (TextView) row.getChildAt(i);
			tab.setSelected(i == position);
			tab.setBackgroundColor(i == position ? 0x4033B5E5 : Color.TRANSPARENT);
		}
		final View tab = row.getChildAt(position);
		if (tab != null)
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	/**
	 * Scroll events are dropped here, whereas the library passes them on to a listener set through
	 * its setOnPageChangeListener.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
