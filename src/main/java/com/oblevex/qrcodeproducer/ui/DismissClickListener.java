/*
 * Closes the dialog it holds when the view it is set on is clicked; DismissibleDialog attaches it
 * to its own button.
 */
package com.oblevex.qrcodeproducer.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
		final DismissibleDialog dialog;
		DismissClickListener(DismissibleDialog dialog) {
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
