/*
 * Install button of the slot-1 detail layout: it downloads the ad at index 1 of panel.screens
 * through AppConnect, then closes the screen-ad dialog.
 */
package android.advert;

import android.view.View;

class AdSlotInstallListener implements View.OnClickListener {
final AdSlotClickListener host;

AdSlotInstallListener(AdSlotClickListener host) {
	this.host = host;
}	

	@Override
	public void onClick(View v) {
		host.panel.connect.downloadAd(host.panel.activity, (AdScreenInfo) host.panel.screens.get(1));
		host.panel.connect.dismissScrDialog();
	}

}
