/*
 * Click listener that dismisses the CompatibilityDialog it was built with, for the dialog's got-it
 * button.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	DismissClickListener(CompatibilityDialog dialog) {
		this.dialog = dialog;
	}

	final CompatibilityDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
