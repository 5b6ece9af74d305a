/*
 * Download button handler for pager page 1. It always downloads `screens` entry 1, then closes the
 * ad dialog.
 */
package android.advert;

import android.view.View;

class PagerDownloadListener implements View.OnClickListener {
	final PagerImageClickListener parent;

	PagerDownloadListener(PagerImageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.panel.connect
				.downloadAd(this.parent.panel.activity,
						(AdScreenInfo) this.parent.panel.screens.get(1));
		this.parent.panel.connect.dismissScrDialog();
	}
}
