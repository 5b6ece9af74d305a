/*
 * When the layout itself is clicked, this hides the slot-1 detail layout that its host listener
 * showed.
 */
package android.advert;

import android.view.View;

class AdSlotHideListener implements View.OnClickListener {
final AdSlotClickListener host;

AdSlotHideListener(AdSlotClickListener host) {
	this.host = host;
}

	@Override
	public void onClick(View v) {
		host.layout.setVisibility(View.GONE);
	}

}
