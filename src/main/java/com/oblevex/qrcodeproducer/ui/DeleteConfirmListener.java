/*
 * Handles the positive button of the clear-all confirmation dialog by asking the saved-files
 * screen to delete every stored image.
 */
package com.oblevex.qrcodeproducer.ui;

import android.content.DialogInterface;

// Confirms deleting all QR images.
	class DeleteConfirmListener implements DialogInterface.OnClickListener {
		final SavedActivity activity;
		DeleteConfirmListener(SavedActivity activity) {
			this.activity =activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.deleteAllFiles();
		}
	}
