/*
 * Handles a tap in SelectImgActivity's image grid by passing the position to adapter.select and
 * then reading back the selection.
 */
package app.telnovex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SelectImgActivity activity;

	ImageItemClickListener(SelectImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.adapter.select(position);
		// With an item selected, the seek bar and color filter are reset before loading that path.
		// With none (-1), the preview is cleared and the menu refreshed.
		if (activity.adapter.getSelectedIndex() != -1) {
			activity.seekBar.setProgress(0);
			activity.resetColorFilter();
			activity.loadImage((String) activity.iconPaths.get(position));
		} else {
			activity.hasImage = false;
			activity.refreshMenu();
			activity.showBitmap((Bitmap) null);
		}
	}
}
