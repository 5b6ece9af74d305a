package com.oblevex.qrcodeproducer.support;

import android.advert.am;
import android.advert.au;
import android.advert.ax;
import android.advert.e;
import android.content.Context;

import com.oblevex.qrcodeproducer.R;

class UpdateCheckCallback implements am {
	final AppHelper outer;

	UpdateCheckCallback(AppHelper helper) {
		outer = helper;
	}

	/**
	 * 请求更新
	 */
	@Override
	public void a(int code) {
		// Code 0 fills an au from the ax record, and 1 to 3 show toasts. Any other code does
		// nothing.
		switch (code) {
		case 0:
			// 检测到新的版本更新信息
			ax record = e.a((Context) outer.context)
					.e();
			// A null record skips the notice without any message.
			if (record != null) {
				au info = new au();
				info.c = R.drawable.app_connect_icon;
				info.d = null;
				info.f = "XX软件更新提示:" + record.a;
				info.g = record.e;
				info.h = record.c;
				e.a((Context) outer.context).a(info);
			}
			break;
		case 1:
			outer.showToast("没有新版本");
			break;
		case 2:
			outer.showToast("连接网络失败,请重试");
			break;
		case 3:
			outer.showToast("检测更新失败");
			break;
		}
	}
}
