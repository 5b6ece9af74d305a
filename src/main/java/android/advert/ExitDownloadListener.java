/*
 * Download button handler for the tips area of the exit dialog; it downloads the dialog's single
 * ad, then closes the dialog.
 */
package android.advert;

import android.view.View;

class ExitDownloadListener implements View.OnClickListener {
	final ExitImageClickListener parent;

	ExitDownloadListener(ExitImageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.task.connect.downloadAd(this.parent.task.activity,
				this.parent.task.screen);
		// The download is started before the dialog closes, so the activity and ad data are used
		// while the dialog is still live.
		this.parent.task.connect.dismissScrDialog();
	}
}
