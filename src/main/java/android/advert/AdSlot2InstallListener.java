/*
 * Install button of the slot-2 detail layout: it downloads the ad at index 2 of panel.screens
 * through AppConnect, then closes the screen-ad dialog.
 */
package android.advert;

import android.view.View;

class AdSlot2InstallListener implements View.OnClickListener {
final AdSlot2ClickListener host;

AdSlot2InstallListener(AdSlot2ClickListener host) {
	this.host = host;
}	

	@Override
	public void onClick(View v) {
		host.panel.connect.downloadAd(host.panel.activity, (AdScreenInfo) host.panel.screens.get(2));
		host.panel.connect.dismissScrDialog();
	}

}
