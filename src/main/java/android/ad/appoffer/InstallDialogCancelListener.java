/*
 * Handles the install dialog's cancel button by doing nothing, so the dialog just closes and the
 * downloaded file stays.
 */
package android.ad.appoffer;

import android.content.DialogInterface;

class InstallDialogCancelListener implements DialogInterface.OnClickListener {

	final InstallDialogRunnable activity;


	InstallDialogCancelListener(InstallDialogRunnable activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
