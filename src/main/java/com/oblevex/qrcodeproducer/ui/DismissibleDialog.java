/*
 * Shows a dialog in the custom dialog theme whose layout is set in onCreate, with its dismiss
 * button wired to close it.
 */
package com.oblevex.qrcodeproducer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.oblevex.qrcodeproducer.R;

// 点击按钮关闭的Dialog
	class DismissibleDialog extends Dialog {
		final AdvancedActivity activity;
		public DismissibleDialog(AdvancedActivity activity, Context context) {
			super(context, R.style.Theme_dialog);
			this.activity = activity;
		}

		@Override
		protected void onCreate(Bundle arg0) {
			super.onCreate(arg0);

			// The layout must be set before findViewById, or the button lookup finds nothing.
			setContentView(R.layout.dialog_overlay_ad);
			findViewById(R.id.btn_dismiss).setOnClickListener(new DismissClickListener(this));
		}
	}
