/*
 * Lets any view it is set on end the BaseActivity passed in at construction.
 */
package com.oblevex.qrcodeproducer.ui;

import android.view.View;

// Finishes the activity on click
class FinishClickListener implements View.OnClickListener {
	final BaseActivity activity;
	FinishClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
