package android.advert;

import android.view.View;

/**
 * Finishes the host activity without dismissing the dialog first.
 */
class AppOffersLayout implements View.OnClickListener {
	final ExitDialogTask parent;

	AppOffersLayout(ExitDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.activity.finish();
	}
}
