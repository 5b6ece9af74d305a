/*
 * Gathers the app's outward actions for one screen: ad requests and display, update checks,
 * feedback, session calls, a store page and a share chooser. Asynchronous results come back
 * through ShowAdCallback and UpdateCheckCallback, which read the helper's context. Clicks on the
 * ad view route back through AdClickListener to openOfferWall.
 */
package com.oblevex.qrcodeproducer.support;

import android.advert.AppConnect;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.feedback.a_2;
import com.oblevex.qrcodeproducer.R;

/**
 * Holds one Context for toasts, store and share intents and calls into AppConnect. Several methods cast the
 * context to Activity, so those need a helper built on an Activity.
 */
public class AppHelper {

	public AppHelper(Context context) {
		this.context = context;
	}

	Context context;

	void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	final void openOfferWall() {
		// The singleton is fetched with the application context, but the helper's own context
		// launches the ad screen.
		AppConnect.getInstance(context.getApplicationContext()).openAdActivity(context);

	}

	/**
	 * 请求推广
	 */
	public void requestAd() {
		// Results arrive in ShowAdCallback.onStep, where code 0 shows the update dialog.
		AppConnect.getInstance(context).requestAds(context, new ShowAdCallback(this));
	}

	/**
	 * 初始化推广
	 */
	public void bindAdView(int id) {
		// Throws ClassCastException unless the helper was built on an Activity.
		bindAdView(((Activity) context).findViewById(id));
	}

	/**
	 * 初始化推广
	 */
	public void bindAdView(View ad) {
		// Visibility is decided once, from whether the ad is loaded at binding time; this method
		// never updates it later.
		if (isAdLoaded()) {
			ad.setVisibility(View.VISIBLE);
		} else {
			ad.setVisibility(View.GONE);
		}
		// Every click goes to openOfferWall on this helper.
		ad.setOnClickListener(new AdClickListener(this));
	}

	/**
	 * 请求更新
	 */
	public void checkUpdate() {
		// Makes the same request as requestAd, but UpdateCheckCallback turns the step codes into
		// toasts or an update notification.
		AppConnect.getInstance(context.getApplicationContext()).requestAds(
				context, new UpdateCheckCallback(this));
	}

	/**
	 * 是否装载好推广
	 */
	public boolean isAdLoaded() {
		return AppConnect.getInstance(context.getApplicationContext())
				.isShowAd();
	}

	public void onAdDismissed() {
	}

	/**
	 * 要分享的内容
	 */
	public String getShareText() {
		// Returns an empty string here, so shareApp sends only the recommendation message unless a
		// subclass overrides this.
		return "";
	}

	public void showExitAd() {
		if (AppConnect.getInstance(context).isScrAdEnabled()) {
			AppConnect.getInstance(context.getApplicationContext())
					.showPopupAd((Activity) context, null);
		}
	}

	public void showScreenAd() {
		if (AppConnect.getInstance(context).isScrAdEnabled()) {
			AppConnect.getInstance(context.getApplicationContext()).showScrAd(
					(Activity) context, null);
		}
	}

	public boolean isExitAdEnabled() {
		return AppConnect.getInstance(context).isScrAdEnabled();
	}

	public void openFeedbackPage() {
		a_2.a(context);
	}

	public void resumeSession() {

		com.b.a.a.b(context);
	}

	public void pauseSession() {
		com.b.a.a.a(context);
	}

	public void openMarketPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The URI carries this app's package name as the id query parameter.
		intent.setData(Uri.parse("market://details?id="
				+ context.getPackageName()));
		// NEW_TASK lets startActivity work from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ane) {
			Toast.makeText(context, "请先安装安卓市场客户端", Toast.LENGTH_SHORT).show();
			Log.i("TAG", "Exception==" + ane);
		}
	}

	public void shareApp() {

		String shareUrl = getShareText();
		Intent shareintent = new Intent(Intent.ACTION_SEND);
		shareintent.setType("text/plain");
		shareintent.putExtra(Intent.EXTRA_SUBJECT,
				context.getString(R.string.recommand_subject));
		shareintent.putExtra(Intent.EXTRA_TEXT,
				context.getString(R.string.recommand_msg) + shareUrl);
		shareintent.putExtra("sms_body",
				context.getString(R.string.recommand_msg) + shareUrl);
		shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(shareintent, context
				.getString(R.string.recommand_title)));
	}

}
