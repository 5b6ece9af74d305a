/*
 * Fetches offers on a background thread and saves them with their version through AppConnect's Scr
 * manager, but only when the list is non-empty. On the UI thread it then hides the progress bar
 * and reloads the cached ads. On failure it shows a retry button, but only if no ads are shown
 * yet.
 */
package android.ad.appoffer;

import android.advert.AdLog;
import android.advert.AdResponse;
import android.advert.AppConnect;
import android.os.AsyncTask;
import android.view.View;

class CheckOffersTask extends AsyncTask<Void, Void, Boolean> {

	final AOActivity activity;

	CheckOffersTask(AOActivity activity) {
		this.activity = activity;
	}

	protected Boolean doInBackground(Void... params) {
		AppConnect connect = AppConnect.getInstance(activity.getApplicationContext());
		AdResponse response = connect.fetchScrData(activity.getApplicationContext());
		// An empty list counts as failure, so saveList is not called with nothing.
		if (response.loaded && response.ads.size() > 0) {
			connect.getScrManager(activity.getApplicationContext()).saveList(response.adVersion, response.ads);
			AdLog.debug("true");
			return true;
		} else {
			AdLog.debug("false");
			return false;
		}
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		activity.layout.progressBar.setVisibility(View.GONE);
		if (result) {
			activity.loadCachedAds();
		} else if (!activity.adLoaded) {
			activity.showRefreshButton();
		}
	}
}
