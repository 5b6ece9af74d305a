/*
 * Load callback for a pager image that missed the cache. It puts the fetched bitmap into the view
 * captured when the fetch was started.
 */
package android.advert;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PanelImageCallback implements ImageCallback {
	final AdPanel panel;
	final ImageView view;

	PanelImageCallback(AdPanel panel, ImageView imageview) {
		this.panel = panel;
		this.view = imageview;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url, int index) {
		// A null bitmap, such as from a failed load, leaves the view unchanged. The url and index
		// arguments are ignored.
		if (bitmap != null)
			this.view.setImageBitmap(bitmap);
	}
}
