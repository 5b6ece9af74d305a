/*
 * Deletes each saved image file and removes its list entry on a worker thread, then posts message
 * 2 to the screen's handler.
 */
package com.oblevex.qrcodeproducer.ui;

import com.oblevex.qrcodeproducer.model.SavedItem;
import com.oblevex.qrcodeproducer.support.ShareUtils;

// Deleting all QR images task
	class DeleteFilesTask implements Runnable {
		final SavedActivity activity;
		DeleteFilesTask(SavedActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			if (activity.items != null) {
				// Walking backward keeps remove(i) from shifting entries not yet visited.
				for (int i = activity.items.size() - 1; i >= 0; i--) {
					ShareUtils.deleteFile(((SavedItem) activity.items.get(i)).getPath());
					activity.items.remove(i);
				}
			}
			activity.handler.sendEmptyMessage(2);
		}
	}
