/*
 * AdPanel's counterpart to ExitImageClickListener: the same branch on screen.open, with activity,
 * connect and screen read from the panel instead of an exit task.
 */
package android.advert;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Handles a click on page 0. With screen.open it reveals the tips overlay and rebinds its download
 * button; otherwise it downloads at once and dismisses.
 */
class PanelImageClickListener implements View.OnClickListener {
	final AdPanel panel;
	final RelativeLayout layout;
	final Button button;

	PanelImageClickListener(AdPanel panel, RelativeLayout relativelayout, Button button) {
		this.panel = panel;
		this.layout = relativelayout;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (this.panel.screen.open) {
			this.layout.setVisibility(View.VISIBLE);
			// Both listeners are built around this handler, through which they reach the panel,
			// the overlay and its button.
			this.layout.setOnClickListener(new PanelLayoutHideListener(this));
			this.button.setOnClickListener(new PanelDownloadListener(this));
			return;
		}
		// As in the exit dialog, the download is started first and the dialog closed after.
		this.panel.connect.downloadAd(this.panel.activity,
				this.panel.screen);
		this.panel.connect.dismissScrDialog();
	}
}
