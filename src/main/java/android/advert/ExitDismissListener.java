/*
 * Clears `adRunning` whenever the exit dialog closes, whatever the cause, so another ad can be
 * shown.
 */
package android.advert;

import android.content.DialogInterface;

class ExitDismissListener implements DialogInterface.OnDismissListener {
	final ExitDialogTask parent;

	ExitDismissListener(ExitDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.parent.connect.adRunning = false;
	}
}
