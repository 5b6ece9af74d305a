package android.advert;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Click handler for the ad at index 2 of panel.screens, so it needs three ads. If that ad is open, it
 * shows the detail layout and wires its buttons. Otherwise it downloads at once and closes the
 * dialog.
 */
class AdSlot2ClickListener implements View.OnClickListener {
final AdPanel panel;
final RelativeLayout layout;
final Button button;
AdSlot2ClickListener(AdPanel panel, RelativeLayout layout, Button button) {
	this.panel = panel;
	this.layout = layout;
	this.button = button;
}	

	@Override
	public void onClick(View v) {
	      if (((AdScreenInfo) panel.screens.get(2)).open) {
	    	  layout.setVisibility(View.VISIBLE);
	          layout.setOnClickListener(new AdSlot2HideListener(this));
	          button.setOnClickListener(new AdSlot2InstallListener(this));
	      } else {
	          panel.connect.downloadAd(panel.activity, (AdScreenInfo) panel.screens.get(2));
	          panel.connect.dismissScrDialog();
	      }
	}

}
