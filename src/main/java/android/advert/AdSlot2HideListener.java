/*
 * When the layout itself is clicked, this hides the slot-2 detail layout that its host listener
 * showed.
 */
package android.advert;

import android.view.View;

class AdSlot2HideListener implements View.OnClickListener {
final AdSlot2ClickListener host;

AdSlot2HideListener(AdSlot2ClickListener host) {
	this.host = host;
}

	@Override
	public void onClick(View v) {
		host.layout.setVisibility(View.GONE);
	}

}
