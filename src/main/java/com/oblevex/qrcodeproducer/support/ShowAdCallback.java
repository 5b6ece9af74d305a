/*
 * Step listener for AppHelper.requestAd. Code 0 shows the update dialog on the helper's context,
 * which the cast requires to be an Activity; other codes are ignored.
 */
package com.oblevex.qrcodeproducer.support;

import android.advert.AdStepListener;
import android.advert.AppConnect;
import android.app.Activity;

class ShowAdCallback implements AdStepListener {
	ShowAdCallback(AppHelper helper) {
		outer = helper;
	}

	final AppHelper outer;
	@Override
	public void onStep(int code) {
		switch (code) {
		case 0:
			AppConnect.getInstance(
					outer.context.getApplicationContext())
					.showUpdateDialog((Activity) outer.context);
			break;

		default:
			break;
		}
	}
}
