/*
 * Tracks the scale seek bar: the label updates on every move, but scalePercent is set and the
 * barcode re-encoded only when the drag ends.
 */
package com.oblevex.qrcodeproducer.ui;

import android.widget.SeekBar;

class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
		final AdvancedActivity activity;
		PercentSeekListener(AdvancedActivity activity) {
			this.activity = activity;
		}

		/**
		 * Last reported progress, kept so onStopTrackingTouch can apply it.
		 */
		int progress;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			activity.percentText.setText(progress + "%");
			this.progress = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// to do nothing
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			activity.scalePercent = this.progress;
			activity.encodeBarcode();
		}
	}
