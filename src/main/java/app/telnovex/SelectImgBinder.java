/*
 * Binds an image grid cell by putting the Bitmap passed as data into its item_img view; a null
 * bitmap leaves the cell empty. isRecycled returns false for every view.
 */
package app.telnovex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import kjh.apisource.ItemBinder;

class SelectImgBinder implements ItemBinder {
	final SelectImgActivity activity;
	SelectImgBinder(SelectImgActivity activity) { this.activity = activity; }
	@Override public boolean isRecycled(View recycledView, int position) {
		return false;
	}

	@Override
	public void onBindStart(View v, int pos) {
	}

	@Override
	public boolean bindItem(View v, int pos, Object data) {
		ImageView icon = (ImageView) v.findViewById(R.id.item_img);
		icon.setImageBitmap((Bitmap) data);
		return true;
	}

	@Override
	public void onBindEnd(View v, int pos) {
	}
}
