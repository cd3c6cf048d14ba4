/*
 * Passes the "text" and "title" extras to LauncherApp.shareText, and finishes as soon as it is
 * paused, such as when the share UI covers it, so it never comes back on screen.
 */
package app.telnovex;

import android.app.Activity;
import android.os.Bundle;

public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LauncherApp.shareText(this, getIntent().getStringExtra("text"), getIntent().getStringExtra("title"));
	}

	@Override
	protected void onPause() {
		finish();
		super.onPause();
	}
}
