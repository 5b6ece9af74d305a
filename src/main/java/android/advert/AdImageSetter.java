/*
 * An ImageCallback that puts a loaded bitmap into its ImageView. It keeps the panel reference
 * beside it.
 */
package android.advert;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AdImageSetter implements ImageCallback {
	 final AdPanel panel;
     final ImageView image;
     AdImageSetter(AdPanel panel, ImageView _image) {
    	 this.panel = panel;
   		 this.image = _image;
     }
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url, int itemId) {
		// A failed load leaves the view's current image unchanged.
		if (bitmap != null){
			image.setImageBitmap(bitmap);
		}
	}
}
