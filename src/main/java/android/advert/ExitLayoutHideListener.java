/*
 * Click handler that hides the exit dialog's download tips area again with GONE, so it also gives
 * up its layout space.
 */
package android.advert;

import android.view.View;

class ExitLayoutHideListener implements View.OnClickListener {
	final ExitImageClickListener parent;

	ExitLayoutHideListener(ExitImageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.layout.setVisibility(View.GONE);
	}
}
