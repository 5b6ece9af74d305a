package android.advert;

import android.content.DialogInterface;

/**
 * Dismiss listener for the pager dialog; it clears adRunning however the dialog closes.
 */
class DownloadListener implements DialogInterface.OnDismissListener {
	final AdPanel parent;

	DownloadListener(AdPanel parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.parent.connect.adRunning = false;
	}
}
