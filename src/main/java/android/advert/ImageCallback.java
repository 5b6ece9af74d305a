/*
 * Receives a loaded bitmap, or null on failure, with the request's URL and itemId.
 */
package android.advert;

import android.graphics.Bitmap;

public interface ImageCallback {
    public void onBitmapLoaded(Bitmap bitmap, String url, int itemId);
}
