/*
 * Click handler for the exit dialog's image that either reveals a tips overlay and wires its hide
 * and download handlers, or downloads straight away and closes. The overlay layout and its button
 * are handed to the constructor.
 */
package android.advert;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Handles a click on the main exit-dialog image for task.screen.
 */
class ExitImageClickListener implements View.OnClickListener {
	final ExitDialogTask task;
	final RelativeLayout layout;
	final Button button;

	ExitImageClickListener(ExitDialogTask task, RelativeLayout relativelayout,
			Button button) {
		this.task = task;
		this.layout = relativelayout;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// show the download tips first when the ad asks for it
		if (this.task.screen.open) {
			this.layout.setVisibility(View.VISIBLE);
			// Both listeners are built around this handler on each click, so they reach task,
			// layout and button through it.
			this.layout.setOnClickListener(new ExitLayoutHideListener(this));
			this.button.setOnClickListener(new ExitDownloadListener(this));
			return;
		}
		// Without the open flag, the download starts at once and the dialog is dismissed.
		this.task.connect.downloadAd(this.task.activity,
				this.task.screen);
		this.task.connect.dismissScrDialog();
	}
}
