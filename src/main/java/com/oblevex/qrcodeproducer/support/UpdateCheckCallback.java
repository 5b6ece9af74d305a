/*
 * Turns the outcome of AppHelper.checkUpdate into feedback for the user, through the helper's
 * context and its showToast.
 */
package com.oblevex.qrcodeproducer.support;

import android.advert.AdDisplayInfo;
import android.advert.AdRecord;
import android.advert.AdStepListener;
import android.advert.AppConnect;

import com.oblevex.qrcodeproducer.R;

class UpdateCheckCallback implements AdStepListener {
	final AppHelper outer;

	UpdateCheckCallback(AppHelper helper) {
		outer = helper;
	}

	/**
	 * 请求更新
	 */
	@Override
	public void onStep(int code) {
		// Code 0 fills an AdDisplayInfo from the AdRecord, and 1 to 3 show toasts. Any other code does
		// nothing.
		switch (code) {
		case 0:
			// 检测到新的版本更新信息
			AdRecord record = AppConnect.getInstance(outer.context)
					.getUpdateInfo();
			// When no update record is available, code 0 shows nothing at all.
			if (record != null) {
				AdDisplayInfo info = new AdDisplayInfo();
				// The notification uses the bundled icon, no image, and the record's version name,
				// description and link.
				info.icon = R.drawable.app_connect_icon;
				info.image = null;
				info.title = "XX软件更新提示:" + record.versionName;
				info.description = record.description;
				info.link = record.link;
				AppConnect.getInstance(outer.context).showNotification(info);
			}
			break;
		// Toasts go through AppHelper.showToast, which uses the short duration.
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
