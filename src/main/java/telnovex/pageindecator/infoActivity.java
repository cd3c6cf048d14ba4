/*
 * Shows the tutorial pages as swipeable tabs. It builds InfoPages for section 0 and sets the
 * window title from it. It then connects an InfoPagerAdapter to the ViewPager and the tab
 * indicator, and the close menu item finishes the activity.
 */
package telnovex.pageindecator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.viewpagerindicator.TabPageIndicator;

import app.telnovex.R;

public class infoActivity extends FragmentActivity {
	InfoPages info;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_tabs);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing or different action falls through to the same default section below.
			if ("tutorial".equals(intent.getAction())) {
				info = new InfoPages(context, 0);
				setTitle(info.title);
			}
		}

		if (info == null) {
			info = new InfoPages(context, 0);
			setTitle(info.title);
		}

		// info is set before this point because the adapter reads its count, titles and URLs.
		InfoPagerAdapter adapter = new InfoPagerAdapter(this,getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_close, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		switch(item.getItemId()){
			case R.id.item_close:
				finish();
			default:
				break;
		}

		// Every menu selection is reported as handled.
		return true;
	}
}
