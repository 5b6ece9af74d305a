/*
 * Click handler that hides the tips area of pager page 0 with GONE once it has been shown.
 */
package android.advert;

import android.view.View;

class PanelLayoutHideListener implements View.OnClickListener {
	final PanelImageClickListener parent;

	PanelLayoutHideListener(PanelImageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
