/*
 * Closes the offer page when the title bar's back button is clicked.
 */
package android.ad.appoffer;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final AOActivity activity;

	BackClickListener(AOActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
