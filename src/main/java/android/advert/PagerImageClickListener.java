/*
 * Handles clicks on the image of pager page 1. Its decision rests on the `open` flag of `screens`
 * entry 1. When that flag is set, the page's tips area is shown and its hide and download handlers
 * are attached. Otherwise the ad is downloaded at once and the dialog closes.
 */
package android.advert;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

class PagerImageClickListener implements View.OnClickListener {
	final AdPanel panel;
	final RelativeLayout layout;
	final Button button;

	PagerImageClickListener(AdPanel panel, RelativeLayout relativelayout,
			Button button) {
		this.panel = panel;
		this.layout = relativelayout;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The handlers are recreated on each click, so a repeat click replaces the earlier ones.
		if (((AdScreenInfo) this.panel.screens.get(1)).open) {
			this.layout.setVisibility(View.VISIBLE);
			this.layout.setOnClickListener(new PagerLayoutHideListener(this));
			this.button.setOnClickListener(new PagerDownloadListener(this));
			return;
		}
		this.panel.connect.downloadAd(this.panel.activity,
				(AdScreenInfo) this.panel.screens.get(1));
		this.panel.connect.dismissScrDialog();
	}
}
