/*
 * Shows a fixed short toast for each of the four image radio buttons; it changes no activity state
 * and starts no re-encode.
 */
package com.oblevex.qrcodeproducer.ui;

import android.widget.RadioGroup;

import com.oblevex.qrcodeproducer.R;

// Listen for the image radio buttons
	// and toast a placeholder message
	class PlaceholderListener implements RadioGroup.OnCheckedChangeListener {
		final AdvancedActivity activity;
		PlaceholderListener(AdvancedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Any other checked ID shows nothing.
			switch (checkedId) {
			case R.id.rb_image_1:
				activity.showToast("TODO 1");
				break;
			case R.id.rb_image_2:
				activity.showToast("TODO 2");
				break;
			case R.id.rb_image_3:
				activity.showToast("TODO 3");
				break;
			case R.id.rb_image_4:
				activity.showToast("TODO 4");
				break;
			}
		}
	}
