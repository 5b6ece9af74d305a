/*
 * Download button handler for pager page 0. It downloads the panel's `screen`, which is not
 * `screens` entry 0, then closes the ad dialog.
 */
package android.advert;

import android.view.View;

class PanelDownloadListener implements View.OnClickListener {
	final PanelImageClickListener parent;

	PanelDownloadListener(PanelImageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.panel.connect.downloadAd(this.parent.panel.activity,
				this.parent.panel.screen);
		this.parent.panel.connect.dismissScrDialog();
	}
}
