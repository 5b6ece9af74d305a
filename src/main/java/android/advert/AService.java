/*
 * An IntentService that shows full-screen ads from AppConnect, choosing the job by the intent's
 * "mode" extra: 9 shows one ad, 8 shows a list of up to three, and 7 refreshes the screen-ad set
 * and records its version. Images come from AppConnect's cache. When a bitmap is not cached yet,
 * it is fetched with this service as the ImageCallback. onBitmapLoaded then resumes the matching
 * display path by item id: 0 for the list and 1 for the single ad. pendingAds carries the list
 * from loadAdList to that callback.
 */
package android.advert;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

public class AService extends IntentService implements ImageCallback {
	/**
	 * Ads gathered by loadAdList, first ad at index 0; it is cleared at the start of each list
	 * load and read again in onBitmapLoaded case 0.
	 */
	ArrayList pendingAds = new ArrayList();

	public AService() {
		// Names the IntentService worker thread after the AppConnect class.
		super(AppConnect.class.getName());		
	}

	public AService(String name) {
		super(name);

	}
	/**
	 * Shows the next screen ad at once if its image is cached, otherwise starts a fetch that ends
	 * in onBitmapLoaded case 1. Nothing is shown for an ad with an empty imageUrl.
	 */
	void loadScreenAd(Context context) {
		if (AppConnect.getInstance(context).isScrAdEnabled()) {
			AdScreenInfo ad = AppConnect.getInstance(context).getNextScr();
			if (ad == null) {
				AdLog.warn("no scr ad");
				return;
			}

			if (!TextUtils.isEmpty(ad.imageUrl)) {
				Bitmap bmp = AppConnect.getInstance(AService.this).getCache().getBitmap(ad.imageUrl);
				if (bmp != null) {
					AppConnect.getInstance(getApplicationContext()).showScrAdWithImage(bmp, ad);
				} else {
					// Item id 1 routes the loaded bitmap to the single-ad branch of
					// onBitmapLoaded.
					AppConnect.getInstance(AService.this).getCache().fetch(ad.imageUrl, 1, this);
				}
			}
		}
	}
	/**
	 * A null bitmap means the load failed, and nothing is shown in that case.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bmp, String url, int itemId) {
		if (bmp != null) {
			switch (itemId) {
			case 0:
				// Case 0 uses the bitmap of pendingAds[0] for the whole list, so it needs at least
				// one ad queued.
				if (pendingAds != null && pendingAds.size() != 0) {
					AdScreenInfo ad = (AdScreenInfo) pendingAds.get(0);
					if (ad == null) {
						AdLog.warn("no screen ad");
						return;
					}
					AppConnect.getInstance(getApplicationContext()).showScrAdList(bmp, pendingAds);
				}
				break;
			case 1:
				// Case 1 asks AppConnect for the next screen ad afresh and shows it with the
				// fetched bitmap.
				AdScreenInfo ad = AppConnect.getInstance(AService.this).getNextScr();
				if (ad == null) {
					AdLog.warn("no screen ad");
					return;
				}
				AppConnect.getInstance(getApplicationContext()).showScrAdWithImage(bmp, ad);
				break;
			default:
				break;
			}

		}
	}
	/**
	 * Builds pendingAds from one required ad plus up to two more from getNextScrByFirst. It
	 * returns early with the list holding nothing if no first ad exists.
	 */
	void loadAdList(Context context) {
		if (AppConnect.getInstance(context).isScrAdEnabled()) {
			pendingAds.clear();
			AdScreenInfo adScr1 = AppConnect.getInstance(context).getNextScr();
			if (adScr1 == null) {
				AdLog.warn("no scr ad");
				return;
			}
			pendingAds.add(adScr1);
			
			AdScreenInfo adScr2 = AppConnect.getInstance(context).getNextScrByFirst();
			if (adScr2 != null) {
				if (!TextUtils.isEmpty(adScr2.imageUrl)
						&& AppConnect.getInstance(AService.this).getCache().getBitmap(adScr2.imageUrl) == null) {
					// Item id -1 with no callback only warms the cache, so these images are ready
					// when the list is shown.
					AppConnect.getInstance(AService.this).getCache().fetch(adScr2.imageUrl, -1, null);
				}				
				pendingAds.add(adScr2);
			}
			AdScreenInfo adScr3 = AppConnect.getInstance(context).getNextScrByFirst();
			if (adScr3 != null) {
				if (!TextUtils.isEmpty(adScr3.imageUrl)
						&& AppConnect.getInstance(AService.this).getCache().getBitmap(adScr3.imageUrl) == null) {
					AppConnect.getInstance(AService.this).getCache().fetch(adScr3.imageUrl, -1, null);
				}				
				pendingAds.add(adScr3);
			}
			if (!TextUtils.isEmpty(adScr1.imageUrl)) {
				Bitmap bmp = AppConnect.getInstance(AService.this).getCache().getBitmap(adScr1.imageUrl);
				if (bmp != null) {
					AppConnect.getInstance(getApplicationContext()).showScrAdList(bmp, pendingAds);
				} else {
					// Only the first ad's image gates the display; item id 0 sends the result to
					// the list branch.
					AppConnect.getInstance(AService.this).getCache().fetch(adScr1.imageUrl, 0, this);
				}
			}
		}

	}
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// A missing mode reads as 0, which matches no branch, so the intent is ignored.
			int mode = intent.getIntExtra("mode", 0);
			AdLog.log(getClass(), "onHandleIntent:" + mode);
			if (mode == 8) {
				loadAdList(getApplicationContext());
			} else if (mode == 7) {
				int scrVer = intent.getIntExtra("scrVer", 0);
				AdLog.log("scrVer:" + AppConnect.getInstance(getApplicationContext()).getScrAdVer() + "/"
						+ scrVer);
				// The stored version and last-shown ad are only changed when updateScrAds reports
				// success.
				if (AppConnect.getInstance(getApplicationContext()).updateScrAds()) {
					AppConnect.getInstance(getApplicationContext()).setLastScr((String) null);
					AppConnect.getInstance(getApplicationContext()).setScrAdVer(scrVer);
				}
			} else if (mode == 9) {
				loadScreenAd(getApplicationContext());
			}
		}

	}

}
