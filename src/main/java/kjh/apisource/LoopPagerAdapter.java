package kjh.apisource;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.support.v4.view.bq;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoopPagerAdapter extends ae {
	ViewPager viewPager;
	int position;
	
	Handler handler = new Handler();

	List items;

	bq listener;

	Context context;

	/**
	 * A null items array gives an empty list. Otherwise the list is fixed-size, backed by the
	 * array.
	 */
	public LoopPagerAdapter(Context context, ViewPager pager, View[] items,
			bq listener) {
		this.context = context;
		viewPager = pager;
		this.listener = listener;

		if (items == null)
			this.items = new ArrayList();
		else
			this.items = Arrays.asList(items);

		setupPageListener(listener);
	}

	@Override
	public int b() {
		return items.size();
	}

	@Override
	public boolean a(View container, Object object) {
		return container == object;
	}

	@Override
	public Parcelable a() {
		return null;
	}

	/**
	 * Adds the view at index 0 and returns the view itself, so the identity check in a(View,
	 * Object) matches it.
	 */
	@Override
	public Object a(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		return items.get(position);
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void a(View container) {

	}

	void setupPageListener(final bq listener) {
		viewPager.setOnPageChangeListener(new LoopPageChangeListener(this));
	}

	@Override
	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void b(View container) {

	}
}
