/*
 * Finishes an image load on the loader's handler thread. For a what=1 message it caches a non-null
 * bitmap in memory, then removes the URL's pending callback and calls it, even with null. Other
 * messages are ignored.
 */
package android.advert;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ImageLoaderHandler extends Handler {
final ImageLoader loader;

ImageLoaderHandler(ImageLoader loader) {
	this.loader = loader;
}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				Bundle data = message.getData();
				String imageUrl = data.getString("imageUrl");
				int itemId = data.getInt("itemId");
				Bitmap bmp = (Bitmap) message.obj;
				if (bmp != null) {
					loader.memCache.put(imageUrl, bmp);
				}           
				// Removing the entry ends the in-flight state, so the next fetch for this URL
				// starts a new load.
				ImageCallback callback = (ImageCallback)loader.callbacks.remove(imageUrl);
				if (callback != null) {
		            callback.onBitmapLoaded(bmp, imageUrl, itemId);
				}				
				break;

			default:
				break;
		}
	}

}
