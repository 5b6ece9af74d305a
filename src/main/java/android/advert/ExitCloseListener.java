/*
 * Click handler for the cancel button of the exit dialog; it closes the dialog and clears the
 * shared reference.
 */
package android.advert;

import android.view.View;

class ExitCloseListener implements View.OnClickListener {
	final ExitDialogTask parent;

	ExitCloseListener(ExitDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (this.parent.connect.dialog.isShowing()) {
			this.parent.connect.dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so later readers of
		// `connect.dialog` must allow null.
		this.parent.connect.dialog = null;
	}
}
