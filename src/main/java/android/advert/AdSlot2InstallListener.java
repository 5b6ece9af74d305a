package android.advert;

import android.view.View;

/**
 * Downloads the ad at index 2 and then closes the screen ad dialog.
 */
class AdSlot2InstallListener implements View.OnClickListener {
final AdSlot2ClickListener host;

AdSlot2InstallListener(AdSlot2ClickListener host) {
	this.host = host;
}	

	@Override
	public void onClick(View v) {
		host.panel.appConnect.downloadAd(host.panel.context, (AdScreenInfo) host.panel.ads.get(2));
		host.panel.appConnect.dismissScrDialog();
	}

}
