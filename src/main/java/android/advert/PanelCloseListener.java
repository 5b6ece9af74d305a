/*
 * Click handler holding the AdPanel so it can reach panel.connect and close the dialog.
 */
package android.advert;

import android.view.View;

/**
 * Only closes the screen ad dialog; it starts no download.
 */
class PanelCloseListener implements View.OnClickListener{
final AdPanel panel;
		PanelCloseListener(AdPanel panel) {
			this.panel = panel;
		}
		@Override
		public void onClick(View v) {
			panel.connect.dismissScrDialog();
		}
		
	}
