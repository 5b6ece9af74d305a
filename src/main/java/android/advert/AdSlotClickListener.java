package android.advert;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Click handler for the ad at index 1 of panel.screens, so it needs at least two ads. If that ad is
 * open, it shows the detail layout and wires its buttons. Otherwise it downloads at once and
 * closes the dialog.
 */
class AdSlotClickListener implements View.OnClickListener {
final AdPanel panel;
final RelativeLayout layout;
final Button button;
AdSlotClickListener(AdPanel panel, RelativeLayout layout, Button button) {
	this.panel = panel;
	this.layout = layout;
	this.button = button;
}	

	@Override
	public void onClick(View v) {
      if (((AdScreenInfo) panel.screens.get(1)).open) {
    	  layout.setVisibility(View.VISIBLE);
          layout.setOnClickListener(new AdSlotHideListener(this));
          button.setOnClickListener(new AdSlotInstallListener(this));
      } else {
          panel.connect.downloadAd(panel.activity, (AdScreenInfo) panel.screens.get(1));
          panel.connect.dismissScrDialog();
      }
	}

}
