/*
 * A background job that downloads one image URL into a cache directory under a given file name and
 * decodes it. It then posts the result to the loader's handler as a what=1 message, with the URL
 * and itemId in a Bundle and the bitmap in obj. setParams must be called before run, because run
 * uses the handler it sets.
 */
package android.advert;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class ImageDownloadTask implements Runnable {
    private Handler handler;
    private File dir;
    private String fileName;
    private String url;
    private int itemId;
    final ImageLoader loader;
    
	ImageDownloadTask(ImageLoader loader) {
		this.loader = loader;
	}
    public void setParams(Handler handler, File dir, String fileName,String url, int itemId) {
    	this.handler = handler;
    	this.dir = dir;
    	this.fileName = fileName;
    	this.url = url;
    	this.itemId = itemId;
    }
	@Override
	public void run() {
		Bitmap bmp = null;
		Message message = handler.obtainMessage(1);		
		Bundle b = new Bundle();
		b.putString("imageUrl", url);
		b.putInt("itemId", itemId);
		message.setData(b);
		// When the download fails, no decode is attempted and bmp stays null.
		if (AdUtils.downloadFile(loader.context, url, dir, fileName)) {
			File f = new File(dir, fileName);

			bmp = loader.decodeFile(f);
		}	
		// A null obj still reaches the handler, which removes the URL's callback and calls it with
		// null.
		message.obj = bmp;
		handler.sendMessage(message);

	}

}
