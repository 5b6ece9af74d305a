/*
 * Installs the dialog's file through AOActivity.startInstall, which reopens the activity in
 * install mode so the offer is recorded before the system installer opens.
 */
package android.ad.appoffer;

import android.content.DialogInterface;

class InstallDialogPositiveListener implements DialogInterface.OnClickListener {

	final InstallDialogRunnable activity;

	InstallDialogPositiveListener(InstallDialogRunnable activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.activity.startInstall(activity.info,activity.file);
	}
}
