/*
 * Maps the checked error-correction radio button to the matching ZXing level on the advanced
 * screen, then asks that screen to re-encode the barcode at once.
 */
package com.oblevex.qrcodeproducer.ui;

import android.widget.RadioGroup;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.oblevex.qrcodeproducer.R;

class ErrorLevelListener implements RadioGroup.OnCheckedChangeListener {

		final AdvancedActivity activity;
		ErrorLevelListener(AdvancedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_error_low:
				activity.errorLevel = ErrorCorrectionLevel.L;
				break;
			case R.id.rb_error_middle:
				activity.errorLevel = ErrorCorrectionLevel.M;
				break;
			case R.id.rb_error_quality:
				activity.errorLevel = ErrorCorrectionLevel.Q;
				break;
			case R.id.rb_error_high:
				activity.errorLevel = ErrorCorrectionLevel.H;
				break;
			}

			// This also runs for an unmatched ID, re-encoding with the level left as it was.
			activity.encodeBarcode();
		}
	}
