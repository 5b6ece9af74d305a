/*
 * Shows the settings screen, where each of four buttons hands one action to an AppHelper: feedback
 * page, update check, sharing the app or the market page. The helper is created and the ad view
 * bound in onCreate, after the layout is set.
 */
package com.oblevex.qrcodeproducer.ui;

import android.os.Bundle;
import android.view.View;

import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.support.AppHelper;

public class SettingActivity extends BaseActivity {
	/**
	 * Created in onCreate; onClick calls it for every button, so clicks depend on onCreate having
	 * run.
	 */
	private AppHelper helper;

	@Override
	protected void initViews() {
		titleView.setText("设置");
		actionButton.setText("返回");
		findViewById(R.id.btn_feedback).setOnClickListener(this);
		findViewById(R.id.btn_check_update).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_love).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback:
			// 反馈
			helper.openFeedbackPage();
			break;
		case R.id.btn_check_update:
			// 检查更新
			helper.checkUpdate();
			break;
		case R.id.btn_share:
			// 推荐给朋友
			helper.shareApp();
			break;
		case R.id.btn_love:
			// 点赞
			helper.openMarketPage();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		helper = new AppHelper(this);
		helper.bindAdView(R.id.full_ad);
	}
}
