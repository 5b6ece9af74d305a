/*
 * Resets the connect's adRunning flag whenever the pager dialog goes away, since Android calls a
 * dismiss listener after cancel as well as after dismiss.
 */
package android.advert;

import android.content.DialogInterface;

/**
 * Dismiss listener for the pager dialog; it clears adRunning however the dialog closes.
 */
class PanelDismissListener implements DialogInterface.OnDismissListener {
	final AdPanel parent;

	PanelDismissListener(AdPanel parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.parent.connect.adRunning = false;
	}
}
