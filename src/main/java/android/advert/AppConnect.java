/*
 * Singleton that drives the ad and update flow. requestAds checks permissions and network, then
 * hands work to a background AdLoaderThread. checkUpdate fetches server settings, stores switches
 * in the "AdConfig" preferences, and triggers cache refreshes or AService work. Screen ads are
 * kept as raw JSON in the private file scr.json, written by updateScrAds and read back by
 * loadLocalScrs; getNextScr and getNextScrByFirst rotate through them using the "lastScred" and
 * "firstScred" keys. showScrAd and showPopupAd mark an ad as running and start AService;
 * showScrAdWithImage and showScrAdList clear that flag and post UI work to the remembered
 * activity.
 */
package android.advert;

import android.Manifest;
import android.ad.appoffer.AOActivity;
import android.ad.appoffer.DownloadManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppConnect {
	/**
	 * Downloads the screen-ad list only when the scrAdEnable switch is on. It saves the list to
	 * scr.json only if every element parses through AdScreenInfo.fromJson, so one bad element
	 * leaves the old file untouched. Returns true only after a successful write; network, read and
	 * JSON failures all return false.
	 */
	protected boolean updateScrAds() {
		boolean ret = false;
		boolean enabled = AppConnect.getInstance(this.context)
				.isScrAdEnabled();
		if (enabled) {
			HttpEntity httpEntity = AdUtils
					.getHttpEntityWithFallback(this.context, this.scrAdUrl
							+ AdUtils.getAdsId(this.context), "api.adhost.example");
			if (null != httpEntity) {
				String result;
				try {
					result = EntityUtils.toString(httpEntity);
					if (!TextUtils.isEmpty(result)) {
						AdLog.verbose("updateScrAd:" + result);
						try {
							JSONArray json = new JSONArray(result);
							int len = json.length();
							Boolean valid = true;
							for (int i = 0; i < len; i++) {
								JSONObject item = json.getJSONObject(i);
								AdScreenInfo adInfo = AdScreenInfo.fromJson(
										context, item);
								if (adInfo == null) {
									valid = false;
									AdLog.error("解析推送数据出错ScrAd");
									break;
								}
							}
							if (valid) {
								File jsonFile = new File(context.getFilesDir(),
										"scr.json");
								// The raw response is stored, not the parsed objects, so
								// loadLocalScrs parses it again on every read. FileWriter
								// truncates any previous list.
								FileWriter out = new FileWriter(jsonFile);
								try {
								out.write(result);
								out.flush();
								} finally {
								out.close();
								}
								ret = true;
							}
						} catch (JSONException e) {
							// A malformed response is also sent through reportError, which makes a
							// blocking request on this same thread.
							e.printStackTrace();
							reportError(e.getMessage());
							AdLog.error(e.getMessage());
						}
					}
				} catch (org.apache.http.ParseException e) {
					e.printStackTrace();
					AdLog.error(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					AdLog.error(e.getMessage());
				}
			}
		}
		return ret;
	}

	/**
	 * Per-app preference file "applist_<package>" whose keys are the package names recorded by
	 * recordInstalledApps.
	 */
	private SharedPreferences prefs;
	/**
	 * Image cache rooted at the external ".ads" folder, or at the app cache directory when that
	 * folder cannot be created.
	 */
	ImageLoader cache;

	private static AppConnect instance = null;
	ImageView imageView;
	/**
	 * Guard against overlapping screen or popup ads. showScrAd and showPopupAd set it;
	 * showScrAdWithImage, showScrAdList, dismissScrDialog and a successful checkUpdate clear it.
	 */
	boolean adRunning = false;
	Dialog dialog = null;
	int flag = 75136;
	public String scrAdUrl = "http://api.adhost.example/json/scrls.jsp?cid=";
	public String errorUrl = "http://err.adhost.example/json/error.jsp?";
	private Context context;
	/**
	 * Weak, so a pending ad does not keep the activity alive. The show methods return quietly once
	 * it has been collected.
	 */
	private WeakReference activityRef;
	public static boolean enabled = true;
	/**
	 * Set by requestAds; checkUpdate tells it the outcome through onStep codes.
	 */
	private AdStepListener listener = null;
	/**
	 * Filled by checkUpdate and read by the update dialog and its download button.
	 */
	AdRecord updateInfo = new AdRecord();
	private AdConfigStore scrManager = null;
	Handler handler = new ManagerHandler(this);

	/**
	 * Reached only through getInstance, which passes the application context so the singleton
	 * never holds an activity.
	 */
	private AppConnect(Context ctx) {
		AdLog.debug("AppConnect Version:2.0_R");
		AdLog.debug("MAIN_ADS_ID:" + AdUtils.getAdsId(ctx));
		AdLog.debug("MAIN_APP_ID:" + AdUtils.getAppId(ctx));
		AdLog.debug("MAIN_ADS_CHANNLE:" + AdUtils.getAdsChannel(ctx));
		HandlerThread handlerThread = new HandlerThread("Android.ad");
		handlerThread.start();
		this.context = ctx;
		this.prefs = ctx.getSharedPreferences(
				"applist_" + ctx.getPackageName(),
				Context.MODE_PRIVATE);
		// If the hidden .ads folder still does not exist after mkdirs, images go to the internal
		// cache directory instead.
		File adsDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/.ads");
		if (!adsDir.exists())
			adsDir.mkdirs();
		if (adsDir.exists()) {
			this.cache = new ImageLoader(ctx, adsDir);
		} else {
			this.cache = new ImageLoader(ctx, ctx
					.getCacheDir());
		}
		recordInstalledApps();
	}

	private void setShowAd(boolean show) {
		SharedPreferences prefs = this.context.getSharedPreferences(
				"AdConfig", 0);
		prefs.edit().putBoolean("showad", show).commit();
	}

	private void saveScrMsg(String msg) {
		SharedPreferences prefs = context.getSharedPreferences("AdConfig",
				0);
		// An empty or null message clears the stored value, so getScrMsg then returns null.
		if (TextUtils.isEmpty(msg))
			prefs.edit().putString("scrMsg", null).commit();
		else
			prefs.edit().putString("scrMsg", msg).commit();
	}

	/**
	 * Fetches update settings and reports through the listener. It calls onStep(0) when the server
	 * verId is above this app's versionCode (for example 5 installed and 6 on the server),
	 * otherwise onStep(1). Any fetch, read or JSON failure, including a missing key, ends in
	 * onStep(3). With no network it only logs, and the listener hears nothing.
	 */
	final void checkUpdate(Context ctx) {
		if (!AdUtils.isNetworkAvailable(ctx))
			AdLog.warn("no network");

		else {
			HttpEntity entity = AdUtils.getHttpEntityWithFallback(ctx,
					getSoftUpdateUrl(), "api.adhost.example");
			if (entity != null) {
				try {
					String result = EntityUtils.toString(entity);
					if (!TextUtils.isEmpty(result)) {
						if (ctx != null) {
							AdLog.debug("update:" + result);
							JSONObject json = new JSONObject(result);
							updateInfo.description = json.getString("desc").replace(
									"(br/)", "\n");
							updateInfo.versionName = json.getString("version");
							updateInfo.link = json.getString("link");
							updateInfo.version = json.getInt("verId");
							updateInfo.adVersion = json.getInt("adVer");
							updateInfo.screenVersion = json.getInt("screenVer");
							// showPoint and screenSwitch are on/off switches where 0 means
							// enabled.
							setShowAd(json.getInt("showPoint") == 0);

							setScrAdEnable(json.getInt("screenSwitch") == 0);

							int ver = getVersionCode(ctx);
							if (ver < updateInfo.version) {
								if (listener != null)
									listener.onStep(0);
							} else if (listener != null) {
								listener.onStep(1);
							}
							// Refreshes the stored ad list only when the server's adVer is newer
							// than the version AdConfigStore holds.
							if (getScrManager(ctx).getVersion() < updateInfo.adVersion)
								updateScrCache(ctx);
							// getScrAdVer defaults to -1, so on first run any screenVer of 0 or
							// more starts AService in mode 7.
							if (getScrAdVer() < updateInfo.screenVersion) {
								Intent intent = new Intent(ctx,
										AService.class);
								intent.putExtra("mode", 7);
								intent.putExtra("scrVer", updateInfo.screenVersion);
								ctx.startService(intent);
							}
							// The success path returns here, which skips the onStep(3) below; it
							// is also the only path here that clears adRunning.
							adRunning = false;
							return;
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
					AdLog.error(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					AdLog.error(e.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
					reportError(e.getMessage());
					AdLog.error(e.getMessage());
				}
			}
			if (this.listener != null)
				this.listener.onStep(3);
		}
	}

	/**
	 * Returns 0 if the package lookup fails, so any positive server verId then counts as an
	 * update.
	 */
	private int getVersionCode(Context cx) {
		int versionCode = 0;
		try {
			versionCode = cx.getPackageManager().getPackageInfo(
					cx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Keeps the previous list when the fetch failed or returned no ads, so a bad response never
	 * empties the stored ads.
	 */
	final void updateScrCache(Context ctx) {
		AdResponse response = fetchScrData(ctx);
		if ((response.loaded) && (response.ads.size() > 0))
			getScrManager(ctx).saveList(response.adVersion,
					response.ads);
	}

	/**
	 * Stores true under each non-system package name. Entries are only ever added, so the file can
	 * still list packages removed since.
	 */
	private void recordInstalledApps() {
		List<ApplicationInfo> list = this.context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		SharedPreferences.Editor edit = this.prefs.edit();
		for (ApplicationInfo info : list) {
			boolean isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
			if (!isSystem) {
				edit.putBoolean(info.packageName, true);
			}
		}
		edit.commit();
	}

	final String getScrMsg() {
		SharedPreferences prefs = this.context.getSharedPreferences(
				"AdConfig", 0);
		return prefs.getString("scrMsg", null);
	}

	public ImageLoader getCache() {
		return this.cache;
	}

	public void setScrAdVer(int ver) {
		SharedPreferences prefs = this.context.getSharedPreferences(
				"AdConfig", 0);
		prefs.edit().putInt("scrAdVer", ver).commit();
	}

	/**
	 * Builds one notification from info using a custom RemoteViews layout looked up by name.
	 * Missing layout or view ids are only logged and do not stop the notification.
	 */
	public void showNotification(AdDisplayInfo info) {
		NotificationManager mNotificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = info.icon;
		String tickerText = "";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText,
				when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (info.sound) {
			notification.defaults = Notification.DEFAULT_SOUND;
		} else {
			notification.defaults = 0;
		}
		Intent intent;
		notification.icon = info.icon;
		int resId = context.getResources().getIdentifier("android_ad_notify",
				"layout", context.getPackageName());
		RemoteViews remoteViews = new RemoteViews(
				context.getPackageName(), resId);
		int iconId = context.getResources().getIdentifier("icon", "id",
				context.getPackageName());
		int titleId = context.getResources().getIdentifier("title", "id",
				context.getPackageName());
		int textId = context.getResources().getIdentifier("text", "id",
				context.getPackageName());
		if (resId == 0 || iconId == 0 || titleId == 0 || textId == 0) {
			AdLog.warn(AppConnect.class, "can not find android_ad_notify.xml");
		}
		if (info.image != null) {
			remoteViews.setImageViewBitmap(iconId,
					info.image);
		} else {
			remoteViews.setImageViewResource(iconId, info.icon);
		}
		remoteViews.setTextViewText(titleId, info.title);
		remoteViews.setTextViewText(textId, info.description);
		// An id of 0 opens AOActivity in download mode for info.link, falling back to the host
		// package name. Any other id opens the link with an ACTION_VIEW intent.
		if (info.id == 0) {
			intent = new Intent(this.context, AOActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("mode", "download");
			intent.putExtra("link", info.link);
			intent.putExtra("title", info.title);
			if (TextUtils.isEmpty(info.packageName)) {
				intent.putExtra("packageName", this.context.getPackageName());
			} else {
				intent.putExtra("packageName", info.packageName);
			}
			intent.putExtra("point", 0);
		} else {
			intent = new Intent("android.intent.action.VIEW",
					Uri.parse(info.link));
		}
		if (TextUtils.isEmpty(info.ticker)) {
			notification.tickerText = info.title;
		} else {
			notification.tickerText = info.ticker;
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with this ad's.
		PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AdUtils.setLatestEventInfo(notification, this.context,
				info.title, info.description,
				contentIntent);
		notification.contentView = remoteViews;
		// The fixed id means each call replaces the previous ad notification rather than adding
		// another.
		mNotificationManager.notify(android.R.id.copy, notification);
	}

	public void showUpdateDialog(Activity activity) {
		activity.runOnUiThread(new UpdateDialogTask(this, activity));
	}

	/**
	 * Starts a screen ad only if none is running: it records msg, keeps the activity weakly and
	 * starts AService in mode 8. A call made while adRunning is true is logged and dropped.
	 */
	public void showScrAd(Activity activity, String msg) {
		if (this.adRunning) {
			AdLog.warn("scrAding");
		} else {
			adRunning = true;
			saveScrMsg(msg);
			this.activityRef = new WeakReference(activity);
			Intent intent = new Intent(this.context, AService.class);
			intent.putExtra("mode", 8);
			this.context.startService(intent);
		}
	}

	/**
	 * A missing permission is shown as a dialog when ctx is an Activity, or as a toast otherwise,
	 * and the method returns before storing the listener. Otherwise the listener is stored,
	 * onStep(2) reports a missing network, and the work runs as an AdRunnable in mode 0 on a new
	 * AdLoaderThread.
	 */
	public void requestAds(Context ctx,
			AdStepListener stepListener) {
		String userPermission = checkPermission();
		if (userPermission != null) {
			if (ctx instanceof Activity) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ctx);
				builder.setTitle("错误");
				builder.setMessage("请添加:" + userPermission + "权限");
				builder.setPositiveButton("确定", null);
				builder.show();
			} else {
				Toast.makeText(ctx, "请添加:" + userPermission + "权限",
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		this.listener = stepListener;
		if (!AdUtils.isNetworkAvailable(ctx)) {
			AdLog.warn("no net");
			if (null != stepListener)
				stepListener.onStep(2);
		} else {
			AdRunnable runnable = new AdRunnable(this, ctx, 0);
			new AdLoaderThread(this, "AsyncRunnable", runnable).start();
		}
	}

	/**
	 * Both branches start the same download; only the target folder differs. The external
	 * "download" folder is used when storage is mounted, otherwise the app cache directory.
	 */
	public void downloadAd(Context context, AdScreenInfo adScreenInfo) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			DownloadManager.getInstance(this.context).startDownload(
					this.context,
					adScreenInfo.adId,
					2,
					0,
					adScreenInfo.link,
					adScreenInfo.apkName,
					adScreenInfo.packageName,
					new File(Environment.getExternalStorageDirectory(),
							"download"), adScreenInfo.adType, null, null);
		} else {
			DownloadManager.getInstance(this.context).startDownload(
					this.context,
					adScreenInfo.adId,
					2,
					0,
					adScreenInfo.link,
					adScreenInfo.apkName,
					adScreenInfo.packageName,
					this.context.getCacheDir(), adScreenInfo.adType,
					null, null);
		}
	}

	/**
	 * Acts only while adRunning. It clears the flag first, so if the activity has been collected
	 * the ad is dropped and the next showScrAd can still start.
	 */
	public void showScrAdWithImage(Bitmap bm, AdScreenInfo adScreenInfo) {
		if (this.adRunning) {
			this.adRunning = false;
			Activity topActivity = (Activity) this.activityRef.get();
			if (topActivity == null)
				return;
			// Must come before getNextScr, which rotates from the saved lastScred; getNextScr also
			// overwrites firstScred as a side effect.
			setLastScr(adScreenInfo.packageName);
			// prefetch the image of the next ad
			if (getNextScr() != null) {
				cache.fetch(getNextScr().imageUrl, 0, null);
			}
			topActivity.runOnUiThread(new ExitDialogTask(this, topActivity,
					bm, adScreenInfo));
		}
	}

	/**
	 * adInfoList needs at least one AdScreenInfo, because element 0 is read unconditionally as the
	 * lead item. The list size is passed to AdPanel along with the list.
	 */
	public void showScrAdList(Bitmap bm, ArrayList adInfoList) {
		if (this.adRunning) {
			this.adRunning = false;
			int len = adInfoList.size();
			AdScreenInfo item = (AdScreenInfo) adInfoList.get(0);
			Activity topActivity = (Activity) this.activityRef.get();
			if (topActivity != null) {
				setLastScr(item.packageName);
				// prefetch the image of the next ad
				if (getNextScr() != null) {
					cache.fetch(getNextScr().imageUrl, 0, null);
				}

				topActivity.runOnUiThread(new AdPanel(this, topActivity, len,
						bm, item, adInfoList));
			}
		}
	}

	public void setLastScr(String packageName) {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		prefs.edit().putString("lastScred", packageName)
				.commit();
	}

	void setScrAdEnable(boolean enable) {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		prefs.edit().putBoolean("scrAdEnable", enable)
				.commit();
	}

	/**
	 * ctx is ignored and the lookup uses the stored application context; NameNotFoundException
	 * means not installed.
	 */
	public boolean isPackageInstalled(Context ctx,
			String packageName) {
		boolean ret = false;
		try {
			this.context.getPackageManager().getPackageInfo(packageName, 0);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	/**
	 * Same guard and bookkeeping as showScrAd, but AService is started in mode 9.
	 */
	public void showPopupAd(Activity activity, String msg) {
		if (this.adRunning) {
			AdLog.warn("scrAding");
		} else {
			this.adRunning = true;
			saveScrMsg(msg);
			this.activityRef = new WeakReference(activity);
			Intent intent = new Intent(this.context, AService.class);
			intent.putExtra("mode", 9);
			this.context.startService(intent);
		}
	}

	public void openAdActivity(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, AOActivity.class);
			intent.putExtra("showPoints", false);
			ctx.startActivity(intent);
		}
	}

	public void setFirstScr(String packageName) {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		prefs.edit().putString("firstScred", packageName)
				.commit();
	}

	/**
	 * When showad has never been written, ads show only if the ads channel is empty.
	 */
	public synchronized boolean isShowAd() {
		return this.context.getSharedPreferences("AdConfig", 0).getBoolean(
				"showad", TextUtils.isEmpty(AdUtils
						.getAdsChannel(this.context)));
	}

	/**
	 * Always returns an AdResponse. With no network, a null entity or a read failure it comes back
	 * unparsed, so callers check its loaded flag. The request carries the ad version currently
	 * held by getScrManager.
	 */
	public AdResponse fetchScrData(Context ctx) {
		AdResponse ad = new AdResponse();
		if (!AdUtils.isNetworkAvailable(ctx)) {
			AdLog.warn("no network");
		} else {
			HttpEntity entity = AdUtils.getHttpEntityWithFallback(
					ctx,
					String.format(
							"http://api.adhost.example/json/advls.jsp?pos=%s&type=2&adVer=%d&spos=%s&num=",
							AdUtils.getAdsId(ctx),
							getScrManager(ctx).getVersion(),
							AdUtils.getAppId(ctx)),
							"api.adhost.example");
			if (entity != null) {
				try {
					String result = EntityUtils.toString(entity);
					if (!TextUtils.isEmpty(result)) {
						AdLog.debug(result);
						try {
							ad.parseAds(ctx, result);
						} catch (ParseException e) {
							e.printStackTrace();
							AdLog.error(e.getMessage());
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ad;
	}

	/**
	 * Checks five permissions in a fixed order and returns the first one denied, or null when all
	 * are granted. requestAds refuses to run on a non-null result.
	 */
	String checkPermission() {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		if (packageManager.checkPermission(Manifest.permission.INTERNET,
				packageName) == PackageManager.PERMISSION_DENIED) {
			AdLog.error("android.permission.INTERNET权限未添加");
			return Manifest.permission.INTERNET;
		}
		if (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE,
				packageName) == PackageManager.PERMISSION_DENIED) {
			AdLog.error("android.permission.READ_PHONE_STATE权限未添加");
			return Manifest.permission.READ_PHONE_STATE;
		}
		if (packageManager.checkPermission(Manifest.permission.ACCESS_WIFI_STATE,
				packageName) == PackageManager.PERMISSION_DENIED) {
			AdLog.error("android.permission.ACCESS_WIFI_STATE权限未添加");
			return Manifest.permission.ACCESS_WIFI_STATE;
		}
		if (packageManager.checkPermission(
				Manifest.permission.ACCESS_NETWORK_STATE, packageName) == PackageManager.PERMISSION_DENIED) {
			AdLog.error("android.permission.ACCESS_NETWORK_STATE权限未添加");
			return Manifest.permission.ACCESS_NETWORK_STATE;
		}
		if (packageManager.checkPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_DENIED) {
			AdLog.error("android.permission.WRITE_EXTERNAL_STORAGE权限未添加");
			return Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}
		return null;
	}

	/**
	 * Sends "<package>:<message>", URL-encoded, to errorUrl with the app id and type=3, blocking
	 * the caller. The response body is read and discarded. A null message still produces
	 * "<package>:null".
	 */
	public void reportError(String message) {
		String url = this.context.getPackageName() + ":" + message;
		url = this.errorUrl + AdUtils.getAppId(this.context) + "&type=3&"
				+ "message=" + Uri.encode(url);
		if (!TextUtils.isEmpty(url)) {
			HttpEntity entity = AdUtils.getHttpEntity(this.context, url);
			if (null != entity) {
				try {
					EntityUtils.toString(entity);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created once, lazily, under the instance lock, from the application context of the first
	 * caller.
	 */
	public synchronized AdConfigStore getScrManager(Context context) {
		if (this.scrManager == null)
			this.scrManager = new AdConfigStore(context.getApplicationContext());
		return this.scrManager;
	}

	/**
	 * A missing app id or channel is only logged; the URL is still built with whatever value
	 * AdUtils returns.
	 */
	String getSoftUpdateUrl() {
		if (TextUtils.isEmpty(AdUtils.getAppId(this.context))) {
			AdLog.error("no <meta-data android:value=\"XX\" android:name=\"MAIN_APP_ID\"></meta-data> in AndroidManifest.xml");
		}
		if (TextUtils.isEmpty(AdUtils.getAdsChannel(this.context))) {
			AdLog.warn("no <meta-data android:value=\"XX\" android:name=\"MAIN_ADS_CHANNLE\"></meta-data> in AndroidManifest.xml");
		}
		return "http://api.adhost.example/json/softud.jsp?sid="
				+ AdUtils.getAdsChannel(this.context) + "&pos="
				+ AdUtils.getAppId(this.context);

	}

	/**
	 * Only the first call constructs the instance; later calls reuse it whatever context they
	 * pass.
	 */
	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect(context.getApplicationContext());
		return instance;
	}

	public AdRecord getUpdateInfo() {
		return this.updateInfo;
	}

	/**
	 * Round-robin pick of the screen ad after lastScred, skipping ads whose package is already
	 * installed. Despite its name, installedList holds the ads whose package is not installed.
	 * With A, B and C available: last B returns C; last C returns A and clears lastScred; an unset
	 * or unknown last returns A. The chosen package is also saved as firstScred.
	 */
	public AdScreenInfo getNextScr() {
		List localScrs = loadLocalScrs();
		List installedList = new ArrayList();
		if (localScrs.size() == 0) {
			AdLog.warn("load localScr size is 0");
			return null;
		}

		Iterator iter = localScrs.iterator();
		while (iter.hasNext()) {
			AdScreenInfo item = (AdScreenInfo)iter.next();
			if (isPackageInstalled(this.context, item.packageName)) {
				// Removing installed entries leaves localScrs with exactly the items of
				// installedList, in the same order, so localScrs.get(0) below is the same ad as
				// installedList.get(0).
				iter.remove();
			}else {
				installedList.add(item);
			}
		}
		
		int len = installedList.size();
		int idx = -1;
		if (len == 0) {
			AdLog.warn("no Scr Ad");
			return null;
		}
		if (TextUtils.isEmpty(getLastScr())) {
			setFirstScr(((AdScreenInfo) installedList.get(0)).packageName);
			return (AdScreenInfo) localScrs.get(0);
		}
		for (int i = 0; i < len; i++) {
			if (!getLastScr().equals(
					((AdScreenInfo) installedList.get(i)).packageName))
				continue;
			idx = i;
			break;
		}
		if (idx == -1) {
			setFirstScr(((AdScreenInfo) installedList.get(0)).packageName);

			return (AdScreenInfo) installedList.get(0);
		}
		if (idx == len - 1) {
			setLastScr((String) null);
			setFirstScr(((AdScreenInfo) installedList.get(0)).packageName);
			return (AdScreenInfo) installedList.get(0);
		}
		setFirstScr(((AdScreenInfo) installedList.get(idx + 1)).packageName);
		return (AdScreenInfo) installedList.get(idx + 1);
	}

	/**
	 * Same rotation, keyed on firstScred instead. Each call saves its result as firstScred, so
	 * repeated calls over three ads cycle A, B, C, A. lastScred is never touched here.
	 */
	public AdScreenInfo getNextScrByFirst() {
		List localScrs = loadLocalScrs();
		List installedList = new ArrayList();
		if (localScrs.size() == 0) {
			AdLog.warn("load localScr size is 0");
			return null;
		}

		Iterator iter = localScrs.iterator();
		while (iter.hasNext()) {
			AdScreenInfo item = (AdScreenInfo)iter.next();
			if (isPackageInstalled(this.context, item.packageName)) {
				iter.remove();
			}else {
				installedList.add(item);
			}
		}
		
		
		int len = installedList.size();
		int idx = -1;
		if (len == 0) {
			AdLog.warn("no Scr Ad");
			return null;
		}
		if (TextUtils.isEmpty(getFirstScr())) {
			setFirstScr(((AdScreenInfo) installedList.get(0)).packageName);
			return (AdScreenInfo) localScrs.get(0);
		}
		for (int i = 0; i < len; i++) {
			if (!getFirstScr().equals(
					((AdScreenInfo) installedList.get(i)).packageName))
				continue;
			idx = i;
			break;
		}
		if (idx == -1) {
			setFirstScr(((AdScreenInfo) installedList.get(0)).packageName);
			return (AdScreenInfo) installedList.get(0);
		}
		if (idx == len - 1) {
			setFirstScr(((AdScreenInfo) installedList.get(0)).packageName);
			return (AdScreenInfo) installedList.get(0);
		}
		setFirstScr(((AdScreenInfo) installedList.get(idx + 1)).packageName);
		return (AdScreenInfo) installedList.get(idx + 1);
	}

	/**
	 * Returns an empty list when scr.json does not exist. Elements that fromJson rejects are
	 * skipped, unlike updateScrAds, which refuses the whole list. A JSON error is passed to
	 * reportError, and the elements parsed before it are kept.
	 */
	public List loadLocalScrs() {
		List localScrs = new ArrayList();
		try {
			FileInputStream in = this.context
					.openFileInput("scr.json");
			String content = AdUtils.readStream(in);

			if (null != in)
				try {
					in.close();
				} catch (IOException ignored) {
				}
			if (!TextUtils.isEmpty(content))
				try {
					JSONArray array = new JSONArray(content);
					int len = array.length();
					for (int i = 0;; i++) {
						if (i >= len)
							break;
						JSONObject item = array.getJSONObject(i);
						AdScreenInfo adInfo;
						adInfo = AdScreenInfo.fromJson(this.context, item);
						if (adInfo != null) {
							localScrs.add(adInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					reportError(e.getMessage());
				}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return localScrs;
	}

	/**
	 * Clears adRunning even when no dialog is showing, which also unblocks the next showScrAd.
	 */
	public void dismissScrDialog() {
		this.adRunning = false;
		if ((null != this.dialog) && (this.dialog.isShowing())) {
			this.dialog.dismiss();
		}
		this.dialog = null;
	}

	public boolean isScrAdEnabled() {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		return prefs.getBoolean(
				"scrAdEnable",
				TextUtils.isEmpty(AdUtils
						.getAdsChannel(this.context)));
	}

	public String getLastScr() {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		return prefs.getString("lastScred", null);
	}

	/**
	 * -1 means no screen-ad version has ever been saved.
	 */
	public int getScrAdVer() {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		return prefs.getInt("scrAdVer", -1);
	}

	public String getFirstScr() {
		SharedPreferences prefs = this.context
				.getSharedPreferences("AdConfig", 0);
		return prefs.getString("firstScred", null);
	}
}
