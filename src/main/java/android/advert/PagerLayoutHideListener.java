/*
 * Click handler that hides the tips area of pager page 1 with GONE once it has been opened.
 */
package android.advert;

import android.view.View;

class PagerLayoutHideListener implements View.OnClickListener {
	final PagerImageClickListener parent;

	PagerLayoutHideListener(PagerImageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
