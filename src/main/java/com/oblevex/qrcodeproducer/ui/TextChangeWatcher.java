/*
 * Text watcher that redraws the whole code on every completed edit of the overlay text, leaving
 * the before and on-change hooks empty.
 */
package com.oblevex.qrcodeproducer.ui;

import android.text.Editable;
import android.text.TextWatcher;

// Listen for the overlay text to change
	class TextChangeWatcher implements TextWatcher {
		/**
		 * The activity whose encodeBarcode and drawTextOverlay run after each edit.
		 */
		final AdvancedActivity activity;
		TextChangeWatcher(AdvancedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A new encode drops the old overlay, so the code is encoded before the text is drawn.
			activity.encodeBarcode();
			activity.drawTextOverlay();
		}
	}
