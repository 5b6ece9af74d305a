/*
 * Deletes the downloaded APK held by the owning InstallDialogRunnable when the dialog's delete
 * button is pressed; the result of the delete is ignored.
 */
package android.ad.appoffer;

import android.content.DialogInterface;

class InstallDialogDeleteListener implements DialogInterface.OnClickListener {

	final InstallDialogRunnable activity;

	InstallDialogDeleteListener(InstallDialogRunnable activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.file.delete();
	}
}
