/*
 * Click handler for the exit dialog's more button, acting through the ExitDialogTask's connect
 * field.
 */
package android.advert;

import android.view.View;

/**
 * Opens the ad activity from the host activity first, then closes the exit dialog and drops
 * connect.dialog.
 */
class ExitMoreListener implements View.OnClickListener {
	final ExitDialogTask parent;

	ExitMoreListener(ExitDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.connect.openAdActivity(this.parent.activity);
		// The dialog is dismissed only while still showing, but the field is cleared either way;
		// connect.dialog must be non-null here or isShowing throws.
		if (this.parent.connect.dialog.isShowing()) {
			this.parent.connect.dialog.dismiss();
		}

		this.parent.connect.dialog = null;
	}
}
