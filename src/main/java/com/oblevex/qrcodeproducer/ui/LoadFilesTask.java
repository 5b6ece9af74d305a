/*
 * On a worker thread, rescans the saved image folder into the screen's list, then posts message 1
 * so the list is shown.
 */
package com.oblevex.qrcodeproducer.ui;

// Scanning files task
	class LoadFilesTask implements Runnable {

		final SavedActivity activity;
		LoadFilesTask(SavedActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			activity.scanFiles();
			activity.handler.sendEmptyMessage(1);
		}

	}
