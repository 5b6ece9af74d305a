/*
 * Shows the list of recommended free apps, or performs one download or install step and closes,
 * depending on the "mode" extra read in onCreate. With "redownload", "install" or "download" it
 * does that single action and finishes without building any UI. Otherwise initViews builds the
 * list, loadCachedAds fills it from the shared ad cache, filtered by shouldShowAd and sorted by
 * AdComparator, and loadAds fetches from the network only when the cache was empty. Install state
 * comes from installedApps, refreshed on every onResume, and reward state from the "applist_"
 * preferences; both drive the filtering and the sorting. The activity is the DownloadManager
 * listener only between onResume and onPause, so showInstallDialog and refreshAdList are called
 * back only in that window.
 */
package android.ad.appoffer;

import android.advert.AdInfo;
import android.advert.AdLog;
import android.advert.AdUtils;
import android.advert.AppConnect;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 应用推荐管理页面
 * 
 * 1、初始化应用推荐列表
 * 2、获取/更新应用推荐内容
 * 3、维护安装状态
 * 
 * @see android.ad.appoffer.DownloadStateListener
 * 
 * */
public final class AOActivity extends Activity implements DownloadStateListener {
	
	/**
	 * Static and shared by all instances: -1 means not yet read, and onCreate loads it once from
	 * the system app-icon dimension.
	 */
	static int iconSize = -1;
	/**
	 * 0 means not yet measured; onCreate fills it from the display metrics and falls back to 1.0
	 * when the value is not positive, so dpToPx returns 0 only before that first onCreate.
	 */
	static float density = 0.0F;
	
	/**
	 * Holds one boolean per package name, true once that app's reward was given; it must be
	 * assigned before the mode branches because install mode calls isRewardGiven.
	 */
	private SharedPreferences prefs;

	//读取缓存广告列表时的同步锁
	private Object lock = new Object();
	
	/**
	 * Shared with the download code and the listener classes, which add to it, redraw it or read
	 * items from it; it stays null on the mode-only paths.
	 */
	AppOfferAdapter adapter;
	ListView listView;
	
	/**
	 * Stays null until the first onResume, so isInstalled asks AppConnect for every lookup before
	 * that.
	 */
	private List installedApps = null;
	
	/**
	 * Restored from the saved state or the launch extras; a missing key reads as false.
	 */
	boolean showPoints = true;
	/**
	 * Set by loadCachedAds; when it stays false, onCreate starts a network fetch.
	 */
	boolean adLoaded = false;
	
	OfferListView layout;
	
	/**
	 * Receives message codes 3 (redraw, with a toast on failure) and 0 (reload).
	 */
	Handler handler = new AOActivityHandler(this);
	
	private Comparator comparator = new AdComparator(this);
	

	/**
	 * 按屏幕密度把 dip 值换算为像素
	 * 
	 * */
	static int dpToPx(float value) {
		// Rounds to the nearest pixel, e.g. density 1.5 and 10 dip give 15 px.
		return Math.round(density * value);
	}
	
	/**
	 * 点击下载/重新下载时调用此函数,启动后台下载
	 * 
	 * */
	final void startDownload(int adId,int type,int start, String url,
			String fileName, String packageName, File parent, int point, String message) {
		
		// start is the number of bytes already on disk: 0 for a new download, the partial file
		// length when resuming.
		DownloadManager manager = DownloadManager.getInstance(this);
		manager.startDownload(this,adId,type,start, url, fileName, packageName, parent, point, message, adapter);
	}
	
	/**
	 * 恢复 showPoints 状态
	 * 
	 * */
	private void restoreState(Bundle savedInstanceState) {
		// Bundle.getBoolean returns false when the key is absent.
		this.showPoints = savedInstanceState.getBoolean("showPoints");
	}
	
	/**
	 * 检查应用是否已安装或积分奖励是否已完成
	 * 
	 * @param info
	 */
	private boolean shouldShowAd(AdInfo info) {
	    // An offer is listed only while its app is neither installed nor already rewarded.
	    return !isInstalled(info.packageName) && !isRewardGiven(info.packageName);
	}
	
	/*
	 * 包已安装返回true,否则返回false
	 * */
	boolean isInstalled(String packageName) {
	    // Uses the snapshot taken in onResume when there is one, scanning it linearly by package
	    // name.
	    if (installedApps != null) {
	        for (Iterator it=installedApps.iterator(); it.hasNext(); ) {
	            ApplicationInfo info = (ApplicationInfo)it.next();
	            if (info.packageName.equals(packageName))
	                return true;
	        }
	        return false;
	    }else{
            return AppConnect.getInstance(this).isPackageInstalled(this, packageName);
	    }
	}
	

	/**
	 * 以 install 模式重新打开本页面,安装已下载的文件
	 * 
	 * @param task
	 * @param file
	 */
	final void startInstall(DownloadTask task, File file) {
	    // Makes the file readable by other processes, which the package installer needs when the
	    // APK lies in the private cache directory.
	    DownloadManager.setFilePermission(file, "644");
	    
		// Reopens this activity in install mode rather than starting the installer directly, so
		// the install branch of onCreate records the offer data in "AdConfig" before the installer
		// opens.
		Intent i = new Intent(this, AOActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("mode", "install");
		i.putExtra("adId", task.adId);
		i.putExtra("type", task.adType);
		i.putExtra("filename",task.fileName);
		i.putExtra("notifyFileName","");
		i.putExtra("packagename", task.packageName);
		i.putExtra("file", file.getPath());
		i.putExtra("point", task.point);
		i.putExtra("notificationID", task.notificationId);
		i.putExtra("message", task.message);
		startActivity(i);
	}
	
/**
 * 检查应用是否已获取奖励
 * @see AdComparator#compareAds(AdInfo, AdInfo)
 * @param packageName
 */
	final boolean isRewardGiven(String packageName) {
		// Packages never rewarded read as false.
		return prefs.getBoolean(packageName, false);
	}
	
	private List getInstalledApps() {
	    // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data.
	    return getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	/**
	 * 获取免费应用列表
	 * 	
	 */
	final void loadAds() {
		// A new task is made on every call, since an AsyncTask can be executed only once.
		CheckOffersTask task = new CheckOffersTask(this);
		task.execute();
	}
	
	final void showRefreshButton(){
		layout.retryButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the progress bar as the loading indicator while offers are fetched.
	 */
	final void showEmptyView(){
		layout.progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Must run before loadCachedAds, which uses both the adapter and the layout.
	 */
	private void initViews(){
		layout = new OfferListView(this,this);
		setContentView(layout);
		listView = layout.listView;
		adapter = new AppOfferAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		layout.titleBar.backButton.setOnClickListener(new BackClickListener(this));
		layout.titleBar.feedbackButton.setOnClickListener(new ReportClickListener(this));
		layout.retryButton.setOnClickListener(new RetryClickListener(this));
	}
	
    /**
     * 读取缓存应用推荐列表
     */
    public void loadCachedAds()
    {
    	// The lock covers both reading the cached list and refilling the adapter, so two loads
    	// cannot interleave their clear and add calls.
    	synchronized (lock) {
        	List ads = AppConnect.getInstance(this).getScrManager(this).getList();
        	AdLog.debug("cached ad:"+ads.size());
        	if (ads.size() > 0) {// 从缓存获取
    	    	// Change notifications are held back during clear, add and sort, and a single
    	    	// notifyDataSetChanged redraws the list at the end.
    	    	adapter.setNotifyOnChange(false);
    	    	adapter.clear();
    	    	int size = ads.size();
    	        for (int i = 0; i < size; i++) {
    				AdInfo info = (AdInfo) ads.get(i);
    	        	// Null entries and entries with a negative clickCount are skipped.
    	        	if(info!=null && info.clickCount.intValue()>=0)
    					if(shouldShowAd(info))	adapter.add(ads.get(i));
    			}
    	        
    	        adapter.sort(comparator);
    	        adapter.notifyDataSetChanged();
    	        // A non-empty cache counts as loaded even when every entry was filtered out, so
    	        // onCreate then makes no network fetch.
    	        adLoaded = true;
    	        return;
        	}
		}
    	// On an empty cache the progress bar stays visible until CheckOffersTask finishes.
    	adLoaded = false;
    	layout.progressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * @see DownloadStateListener#showInstallDialog(DownloadTask, File)
     */
	@Override
	public void showInstallDialog(DownloadTask info, File file) {
		// The dialog is built through runOnUiThread, so this callback can come from any thread.
		runOnUiThread(new InstallDialogRunnable(this,info,file));
	}

	/**
	 * @see DownloadStateListener#refreshAdList()
	 */
	@Override
	public void refreshAdList(){
		// The adapter exists only after initViews, so this does nothing on the mode-only paths.
		if (adapter != null) {
			adapter.setNotifyOnChange(false);
    	    // Walks backwards so removing item i does not shift the items not yet visited.
    	    for (int i = adapter.getCount()-1; i >= 0; i--) {
    	    	AdInfo item = (AdInfo) adapter.getItem(i);
    	        if (!shouldShowAd(item)) {
					adapter.remove(item);
				}
			}
    	    adapter.notifyDataSetChanged();
		}
	}
	

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and before any content view.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);

        // 存储与本app相关的信息
        prefs = getSharedPreferences("applist_" + getPackageName(), MODE_PRIVATE);
        
        // A non-empty mode runs one action and returns before any UI is built.
        String mode = getIntent().getStringExtra("mode");
        if(!TextUtils.isEmpty(mode)){
        	AdLog.debug("AppOffersActivity:"+mode);
        	
        	// Redownload mode is launched by the "download interrupted" notification and resumes
        	// from the partial file.
        	if(mode.equals("redownload")){
       			int adId = getIntent().getIntExtra("adId",0);
       			int type = getIntent().getIntExtra("type",0);
       			String url = getIntent().getStringExtra("url");
       			String packageName = getIntent().getStringExtra("packagename");
       			String filename = getIntent().getStringExtra("filename");
       			String notifyFileName = getIntent().getStringExtra("notifyFileName");
       			String filedir = getIntent().getStringExtra("filedir");
       			int rate = getIntent().getIntExtra("rate",0);
       			int point = getIntent().getIntExtra("point",0);
       			String message = getIntent().getStringExtra("message");
       			int start = 0;
       			// The partial file is named after the package, e.g. com.example.app.apk in
       			// filedir; if it already holds 2097152 bytes, start becomes 2097152 and the
       			// download resumes there.
       			File file = new File(filedir,packageName+".apk");
       			if(file.exists()){
       				start = (int)file.length();
       				AdLog.info(filedir+":" + start);
       			}
       			
       			//检测网络是否连接,未连接时,弹出Notification
       			if(!AdUtils.isNetworkAvailable(this)){
       				
       				// When offline, posts a notification whose intent repeats the same redownload
       				// extras, so tapping it runs this branch again later.
       				Notification notification = new Notification(android.R.drawable.stat_sys_download,"正在下载...",0);
       				// The id is the truncated boot-relative time, so each offline attempt posts
       				// its own notification.
       				int notificationId = (int)SystemClock.elapsedRealtime();
       				notification.flags = Notification.FLAG_AUTO_CANCEL;
       				notification.defaults = Notification.DEFAULT_SOUND;
       				notification.icon = android.R.drawable.stat_sys_download_done;
       				Intent it = new Intent(this, AOActivity.class);
       				it.putExtra("adId", adId);
       				it.putExtra("type", type);
       				it.putExtra("mode", "redownload");
       				it.putExtra("url", url);
       				it.putExtra("packagename", packageName);
       				it.putExtra("filename", filename);
       				it.putExtra("notifyFileName", notifyFileName);
       				it.putExtra("filedir", filedir);
       				it.putExtra("rate", rate);
       				it.putExtra("point", point);
       				it.putExtra("message", message);
       				notification.tickerText = "下载中断,已下载:"+rate+"%...点击续传";
       				// With request code 0 and FLAG_UPDATE_CURRENT, all such notifications share
       				// one PendingIntent whose extras are replaced by the latest ones.
       				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
       				AdUtils.setLatestEventInfo(notification, this, filename, "下载中断,已下载:"+rate+"%...点击续传", contentIntent);
       				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
       				notificationManager.notify(notificationId, notification);
       				
					Toast.makeText(this, "网络连接失败,请重试",Toast.LENGTH_SHORT).show();
       			}else{
           			startDownload(adId,type, start, url, notifyFileName, packageName, new File(filedir), point, message);
       			}
       			// Closes in both cases; this mode never shows the list.
       			finish();
        		return;
        	}
        	
        	else if(mode.equals("install")){
        		int adId = getIntent().getIntExtra("adId",0);
        		int type = getIntent().getIntExtra("type",0);
       			String packageName = getIntent().getStringExtra("packagename");
       			String filePath = getIntent().getStringExtra("file");
       			String filename = getIntent().getStringExtra("filename");
       			int point = getIntent().getIntExtra("point",0);
       			String message = getIntent().getStringExtra("message");
       			int notificationID = getIntent().getIntExtra("notificationID",0);
       			File file = new File(filePath);

       			// An app already rewarded or already installed is recorded with 0 points.
       			if (isRewardGiven(packageName) || isInstalled(packageName)) {
       			    point = 0;
       			}

       			// Offer data is saved under keys prefixed with the package name: _id, _type, _t
       			// (save time in ms), _p points, _n notification id, _f file name and _m message.
       			SharedPreferences p = getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
       			SharedPreferences.Editor editor = p.edit();
       			editor.putInt(packageName+"_id",adId);
       			editor.putInt(packageName+"_type",type);
       			editor.putLong(packageName+"_t",System.currentTimeMillis());
       			editor.putInt(packageName+"_p", point);
       			editor.putInt(packageName+"_n", notificationID);
       			editor.putString(packageName+"_f", filename);
       			editor.putString(packageName+"_m", message);
       			// commit writes synchronously, so the values are stored before the installer
       			// starts.
       			editor.commit();

       			Uri uri = Uri.fromFile(file);
       			Intent intent = new Intent(Intent.ACTION_VIEW);
       			// The APK MIME type makes the system package installer handle this intent.
       			intent.setDataAndType(uri, "application/vnd.android.package-archive");
       			startActivity(intent);
       			finish();
    			return;
        	}else if(mode.equals("download")){
        		
        		// This mode reads other extra keys than the others: "link", "title" and
        		// "packageName" with a capital N.
        		int adId = getIntent().getIntExtra("adId",0);
        		int type = getIntent().getIntExtra("type",0);
       			String link = getIntent().getStringExtra("link");
       			String filename = getIntent().getStringExtra("title");
       			String packageName = getIntent().getStringExtra("packageName");
       			int point = getIntent().getIntExtra("point",0);
       			String message = getIntent().getStringExtra("message");
       			// Saves to the download folder on external storage when it is mounted, otherwise
       			// to the app's cache directory.
       			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
       				startDownload(adId,type,0, link, filename, packageName, new File(Environment.getExternalStorageDirectory(), "download"), point, message);
       			else
       				startDownload(adId,type,0, link, filename, packageName, getCacheDir(), point, message);
       			finish();
       			return;
        	}
        }
        
        // Read once per process, since the field is static.
        if (iconSize == -1) {
			iconSize = (int) getResources()
					.getDimension(android.R.dimen.app_icon_size);
			AdLog.info("sIconSize:" + iconSize);
		}
        if (density == 0.0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		}
		// Keeps dpToPx from returning 0 when the display reports no density.
		if (density <= 0)
			density = 1.0F;
		
		// A saved state wins over the launch extras when restoring showPoints.
		if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
		} else {
            this.restoreState(this.getIntent().getExtras());
        }
		
		initViews();

        // The cache is tried first; loadAds runs only when it was empty.
        loadCachedAds();
        
        if(!adLoaded){
        	loadAds();
        }
        
        prefs = getSharedPreferences("applist_" + getPackageName(), MODE_PRIVATE);
        
        layout.titleBar.titleText.setText("免费实用软件推荐");
    }
    
	@Override
	protected void onDestroy() {
		// onDestroy also runs after the mode-only paths finish, so those clear the AppConnect
		// cache as well.
		AppConnect.getInstance(getApplicationContext()).getCache().clearCache();
		super.onDestroy();
	}
    
    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here keeps download callbacks from reaching a paused page.
        DownloadManager.getInstance(this).setListener(null);
    }
	
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
    	super.onRestoreInstanceState(savedState);
        this.restoreState(savedState);
    }
    
    @Override
    protected void onResume() {
		super.onResume();
        // Apps installed while the page was hidden are picked up here; the list is re-sorted
        // because install state changes the order of rewarded offers.
        installedApps = getInstalledApps();
		adapter.sort(comparator);
		adapter.notifyDataSetChanged();
		DownloadManager.getInstance(this).setListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Saved so that restoreState brings back the same flag after recreation.
        outState.putBoolean("showPoints", this.showPoints);
	}

}
