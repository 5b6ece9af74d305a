/*
 * Handles a click on one offer row. It picks a points value and starts the download through the
 * activity, into the "download" folder of mounted external storage or else the app's cache dir. It
 * then asks the list to redraw.
 */
package android.ad.appoffer;

import android.advert.AdInfo;
import android.os.Environment;
import android.view.View;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {

	final AppOfferAdapter adapter;
	final AdInfo offer;

	DownloadClickListener(AppOfferAdapter adapter, AdInfo offer) {
		this.adapter = adapter;
		this.offer = offer;
	}

	public void onClick(View arg0) {
		// Rewarded offers send 0 with showPoints and -2 without; other offers send clickCount with
		// showPoints and -1 without. For example, an unrewarded offer worth 50 sends -1 when
		// points are hidden.
		int point = 0;
		if (adapter.activity.isRewardGiven(offer.packageName))
			point = adapter.activity.showPoints ? 0 : -2;
		else {
			point = !adapter.activity.showPoints ? -1 : offer.clickCount;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			adapter.activity.startDownload(offer.adId, 1, 0, offer.link, offer.title,
					offer.packageName, new File(Environment
					.getExternalStorageDirectory(), "download"), point,
					offer.message); 
		else
			adapter.activity.startDownload(offer.adId, 1, 0, offer.link, offer.title,
					offer.packageName, adapter.activity
					.getCacheDir(), point, offer.message);

		// Rebinding the rows lets each row read the download state again.
		adapter.notifyDataSetChanged();
	}
}
