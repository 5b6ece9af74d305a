/*
 * Hides the retry button and starts a new offer fetch through AOActivity.loadAds when the button
 * is clicked.
 */
package android.ad.appoffer;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final AOActivity activity;

	RetryClickListener(AOActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.layout.retryButton.setVisibility(View.GONE);
		activity.loadAds();
	}

}
