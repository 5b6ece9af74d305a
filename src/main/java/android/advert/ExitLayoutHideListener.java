package android.advert;

import android.view.View;

/**
 * Tapping the tips overlay hides it again, and the dialog stays open.
 */
class ExitLayoutHideListener implements View.OnClickListener {
	final AdListAdapter parent;

	ExitLayoutHideListener(AdListAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
