/*
 * Click handler that reaches the host activity through the ExitDialogTask it was built with and
 * ends it.
 */
package android.advert;

import android.view.View;

/**
 * Finishes the host activity without dismissing the dialog first.
 */
class ExitFinishListener implements View.OnClickListener {
	final ExitDialogTask parent;

	ExitFinishListener(ExitDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.activity.finish();
	}
}
