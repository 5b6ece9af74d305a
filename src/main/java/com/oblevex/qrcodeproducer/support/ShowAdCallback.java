package com.oblevex.qrcodeproducer.support;

import android.advert.am;
import android.advert.e;
import android.app.Activity;
import android.content.Context;

class ShowAdCallback implements am {
	ShowAdCallback(AppHelper helper) {
		outer = helper;
	}

	final AppHelper outer;
	@Override
	public void a(int code) {
		// Only code 0 acts, passing the helper's context as an Activity. Every other code is
		// ignored.
		switch (code) {
		case 0:
			e.a(
					(Context) outer.context.getApplicationContext())
					.a((Activity) outer.context);
			break;

		default:
			break;
		}
	}
}
