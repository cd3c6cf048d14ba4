/*
 * Pager adapter over a fixed array of views, built for looping. The LoopPageChangeListener
 * installed at construction jumps from the edge positions when scrolling settles: with 5 items,
 * settling on 4 jumps to 1 and settling on 0 jumps to 3. Selection and scroll events go on to the
 * caller's listener. Each page's object is the view itself, added on instantiate and removed on
 * destroy.
 */
package kjh.apisource;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
	ViewPager viewPager;
	/**
	 * Current pager position, written by LoopPageChangeListener.
	 */
	int position;
	
	Handler handler = new Handler();

	List items;

	OnPageChangeListener listener;

	Context context;

	public LoopPagerAdapter(Context context, ViewPager pager, View[] items,
			OnPageChangeListener listener) {
		this.context = context;
		viewPager = pager;
		this.listener = listener;

		// A null array gives an empty list, so getCount returns 0; otherwise the list is
		// fixed-size and backed by the array.
		if (items == null)
			this.items = new ArrayList();
		else
			this.items = Arrays.asList(items);

		// LoopPageChangeListener reads adapter.listener, so that field has to be assigned before
		// this call.
		setupPageListener(listener);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Adds the view at index 0 and returns the view itself, so the identity check in
	 * isViewFromObject matches it.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		return items.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {

	}

	void setupPageListener(final OnPageChangeListener listener) {
		viewPager.setOnPageChangeListener(new LoopPageChangeListener(this));
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}
}
