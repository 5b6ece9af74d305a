/*
 * Radio-group listener that writes a text size into the AdvancedActivity's textSize field and then
 * refreshes the code and overlay through the activity's methods. It keeps no state of its own.
 */
package com.oblevex.qrcodeproducer.ui;

import android.widget.RadioGroup;

import com.oblevex.qrcodeproducer.R;

// Listen for the "fontsize" radio button to change
	class FontSizeListener implements RadioGroup.OnCheckedChangeListener {
		/**
		 * textSize is shared with the activity by direct field access, so the field must stay
		 * visible within this package.
		 */
		final AdvancedActivity activity;
		FontSizeListener(AdvancedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The five font buttons map to text sizes 15, 25, 35, 45 and 60, and an unknown ID
			// keeps the old size. The barcode is encoded before the overlay is drawn again.
			switch (checkedId) {
			case R.id.rb_font_1:
				activity.textSize = 15;
				break;
			case R.id.rb_font_2:
				activity.textSize = 25;
				break;
			case R.id.rb_font_3:
				activity.textSize = 35;
				break;
			case R.id.rb_font_4:
				activity.textSize = 45;
				break;
			case R.id.rb_font_5:
				activity.textSize = 60;
				break;
			}
			activity.encodeBarcode();
			activity.drawTextOverlay();
		}
	}
