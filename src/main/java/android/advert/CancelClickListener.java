/*
 * Negative-button handler for the update dialog; it only dismisses the dialog and starts no
 * download.
 */
package android.advert;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogTask parent;

	CancelClickListener(UpdateDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
