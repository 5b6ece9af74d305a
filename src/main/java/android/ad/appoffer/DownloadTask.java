/*
 * Runnable that downloads one file into a directory, resuming from a ".tmp" partial file with an
 * HTTP Range request, while driving a status-bar notification. run may first resolve a redirect
 * for URLs containing "?id", then fetches once to learn the file name and size, and then reopens
 * the URL with a Range header and streams the body into the temp file. Progress and final state
 * are written into the shared Notification object and posted through the manager's handler via
 * NotifyRunnable. Every failure path ends in finish(null), which offers a redownload intent;
 * success copies the temp file to its final name and starts the install flow.
 */
package android.ad.appoffer;

import android.advert.AdLog;
import android.advert.AdUtils;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadTask implements Runnable{
	public int adId;
	public int adType;
	public String message;
	public int notificationId;
	public String packageName;
	private DownloadListener listener;
	private String url;
	private File fileDir;
	/**
	 * Byte offset the Range request starts from; run overwrites it with the temp file's length, so
	 * the constructor's startPosition is replaced before any request uses it.
	 */
	private int resumeOffset;
	public int point;
	/**
	 * Time of the last notification refresh, used by updateProgress to refresh at most about once
	 * per second.
	 */
	private long lastNotifyTime;
	/**
	 * Starts as the package name and is replaced in run by getFileName; it names both the output
	 * file and its ".tmp" partner.
	 */
	public  String fileName;
	private String notifyFileName;
	/**
	 * Mutated in place by notifyStart, updateProgress and finish, then posted by NotifyRunnable
	 * under notificationId.
	 */
	Notification notification;
	/**
	 * Percentage 0 to 100 of fileSize, also passed as "rate" in the redownload intent.
	 */
	public int progress;
	private int downloadedBytes;
	final DownloadManager manager;
	

	/**
	 * notificationId is elapsedRealtime cast to int, so it truncates rather than failing when the
	 * millisecond count exceeds the int range.
	 */
	public DownloadTask( 
			DownloadManager dm,
			int paramAdId,
			int paramAdType,
			int startPosition,
			String url,
			String appName,
			String packageName,
			File fileDir,
			int point,
			String message,
			DownloadListener listener)
	{
		manager = dm;
		downloadedBytes = 0;
		this.listener = listener;
		notification = new Notification( android.R.drawable.stat_sys_download, "正在下载...", 0l);
		notificationId = (int) SystemClock.elapsedRealtime();
		progress = 0;
		this.url = url;
		this.packageName = packageName;
		this.notifyFileName = appName;
		this.fileName = packageName;
		this.point = point;
		this.fileDir = fileDir;
		this.resumeOffset = startPosition;
		this.downloadedBytes = startPosition;
		this.adId = paramAdId;
		this.adType = paramAdType;
		this.message = message;
	}
	
	

	/**
	 * Returns null on any exception instead of throwing, so callers must null-check.
	 * allowRedirects false lets the caller read a Location header itself. Both branches use a 15 s
	 * connect and 30 s read timeout.
	 */
	private HttpResponse request( String params, boolean allowRedirects)
	{
		AdLog.info(params);
		HttpResponse httpResponse = null;
		if( !AdUtils.isWapNetwork(manager.appContext))
		{
			 // Only literal spaces are encoded; other characters pass through unchanged.
			 params = params.replaceAll(" ", "%20");
			 
			  try {
				  HttpGet getMethod = new HttpGet(params);
				  HttpParams httpParameters = new BasicHttpParams();
			      HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			      HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			     
			      DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			      
			      HttpClientParams.setRedirecting(httpParameters, allowRedirects);
			      httpResponse  =  client.execute(getMethod);
 
			} catch (Exception e) {
				e.printStackTrace();
				AdLog.error(e.getMessage());
			}
			 
		}else
		{
			 try {
			    URL url = new URL(params);
			    // In the WAP branch every request goes through this fixed proxy, with the real
			    // host given separately as the target.
			    HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
			
			    // url.getPort() is -1 when the URL has no explicit port, which HttpHost treats as
			    // the default port for the scheme.
			    HttpHost targetHost = new HttpHost( url.getHost(),
			    		url.getPort(), "http");
			
			    /* 模拟使用代理时执行正常的 Web 请求 */
			
			    String urlStr = params.replaceFirst("http://" + url.getHost(),
			    "");
			    HttpGet getMethod = new HttpGet(urlStr);
			
			    HttpParams httpParameters = new BasicHttpParams();
			    HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			 
			    DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			    HttpClientParams.setRedirecting(httpParameters, allowRedirects);
			    httpResponse  =   client.execute(targetHost, getMethod);
 
			  } catch (Exception e) {
				  e.printStackTrace();
				  AdLog.error(e.getMessage());
				 
			  }
		}
		return httpResponse;
	}
	

	private void notifyUpdate() {

		manager.handler.post(new NotifyRunnable(this));
	}

	/**
	 * The long cast keeps the multiplication from overflowing: 30,000,000 bytes times 100 would
	 * exceed Integer.MAX_VALUE as an int. Example: 512,000 of 2,048,000 bytes gives 25. fileSize
	 * is always positive here because run aborts when it is 0 or less.
	 */
	private void updateProgress(int currentFileSize, int fileSize) {
		progress = (int) ((long) currentFileSize * 100 / fileSize);

		// Refreshes the notification text and asks the observers for an update only when more than
		// 1000 ms have passed since the last refresh.
		if (System.currentTimeMillis() - lastNotifyTime > 1000) {
			lastNotifyTime = System.currentTimeMillis();

			Intent minfo = new Intent(manager.appContext, Notification.class);

			PendingIntent contentIntent = PendingIntent.getActivity(
					manager.appContext, 0, minfo,
					PendingIntent.FLAG_UPDATE_CURRENT);

			AdUtils.setLatestEventInfo(notification, manager.appContext, "正在下载:"
					+ notifyFileName, "大小:"
					+ Formatter.formatFileSize(manager.appContext, fileSize)
					+ ",已下载完成:" + progress + "%", contentIntent);

			notifyUpdate();
			manager.observers.scheduleUpdate();
		}
	}

	/**
	 * Removes the task from manager.tasks first and then informs the listener. A null output
	 * builds a resume notification; a file output opens the install screen immediately and also
	 * makes it the notification's tap target.
	 */
	private void finish(File output) {

		manager.tasks.remove(packageName);
		if (listener != null)
			listener.onFinish(url, output);

		if (output == null) {

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.icon = android.R.drawable.stat_sys_download_done;

			// Carries everything needed to restart this download, including the percentage already
			// reached as "rate".
			Intent intent = new Intent(manager.appContext, AOActivity.class);
			intent.putExtra("adId", adId);
			intent.putExtra("type", adType);
			intent.putExtra("mode", "redownload");
			intent.putExtra("url", url);
			intent.putExtra("packagename", packageName);
			intent.putExtra("notifyFileName", this.notifyFileName);
			intent.putExtra("filename", fileName);
			intent.putExtra("filedir", this.fileDir.getPath());
			intent.putExtra("rate", progress);
			intent.putExtra("point", point);
			intent.putExtra("message", message);

			notification.tickerText = "下载中断,已下载:" + progress + "%...点击续传";
			PendingIntent contentIntent = PendingIntent.getActivity(
					manager.appContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			AdUtils.setLatestEventInfo(notification, manager.appContext, notifyFileName,
					"下载中断,已下载:" + progress + "%...点击续传", contentIntent);
		} else {

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.icon = android.R.drawable.stat_sys_download_done;

			// Sets the file's permission to mode 644 before it is handed to the install screen.
			DownloadManager.setFilePermission(output, "644");
			
			Intent it = new Intent( manager.appContext, AOActivity.class);
			// Required because startActivity is called from manager.appContext rather than from an
			// activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("adId",  adId);
			it.putExtra("type", adType);
			it.putExtra("mode", "install");
			it.putExtra("filename", fileName);
			it.putExtra("notifyFileName", this.notifyFileName);
			it.putExtra("packagename", packageName);
			it.putExtra("file", output.getPath());
			it.putExtra("point", point);
			it.putExtra("notificationID", notificationId);
			it.putExtra("message", message);

			manager.appContext.startActivity(it);
			
			notification.tickerText = "下载完成";
			PendingIntent contentIntent = PendingIntent.getActivity(
					manager.appContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			AdUtils.setLatestEventInfo(notification, manager.appContext, notifyFileName,
					"下载完成,点击安装", contentIntent);
		}
		
		notifyUpdate();
	}
	
	/**
	 * Setting lastNotifyTime here delays the first progress refresh by at least one second.
	 * fileName still holds the package name at this point, because run calls this before
	 * getFileName.
	 */
	private void notifyStart() {

		AdLog.debug("start");
		if (listener != null)
			listener.onStart(url);

		lastNotifyTime = System.currentTimeMillis();
		Intent intent = new Intent(manager.appContext, Notification.class);

		PendingIntent contentIntent = PendingIntent.getActivity(
				manager.appContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AdUtils.setLatestEventInfo(notification, manager.appContext, "正在下载:" + fileName,
				"正在获取文件大小...", contentIntent);

		notifyUpdate();
	}

	public  String getFileName(String params, HttpResponse httpResponse)
	{
		
		
		//首先尝试解析文件URL
		
		String filename = baseName( params.substring( params.lastIndexOf('/') + 1));
		
		if (filename == null || "".equals(filename.trim())){//如果获取不到文件名称  
			Header disposition =  httpResponse.getFirstHeader("content-disposition");
			
			if( disposition != null )
			{
				   // The greedy leading ".*" makes the group capture the rest of the header value
				   // after the last "filename=".
				   Pattern pattern = Pattern.compile(".*filename=(.*)");  
			       Matcher matcher = pattern.matcher(disposition.getValue());  
			       if (matcher.find()){
			    	   String name = baseName(matcher.group(1));
			    	   if (name != null)
			    		   return name; 
			       }
			}
			
			filename = UUID.randomUUID() + ".tmp";
		}  
		return filename;
			
	} 
	
	/**
	 * Keeps only the part after the last '/' or '\', so the name cannot carry path components into
	 * new File(fileDir, name). Returns null for blank, "." or "..". Example: "../x/y.apk" gives
	 * "y.apk", and "a/.." gives null. The returned base is not trimmed.
	 */
	private static String baseName(String name)
	{
		if (name == null)
			return null;
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(idx + 1);
		String trimmed = base.trim();
		if (trimmed.length() == 0 || ".".equals(trimmed) || "..".equals(trimmed))
			return null;
		return base;
	}
	
	

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.notifyStart();
		
		try {
			
			// On a WAP network, sends one request through the proxy to a fixed host, discards the
			// response and logs only the elapsed time.
			if( AdUtils.isWapNetwork(this.manager.appContext))
			{
				long t = System.currentTimeMillis();
				URL url = new URL("http://client.adhost.example/");
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");

				HttpHost targetHost = new HttpHost( url.getHost(), url.getPort(), "http");

			    /* 模拟使用代理时执行正常的 Web 请求 */

			    String urlStr = "http://client.adhost.example/".replaceFirst("http://" + url.getHost(),"");
			    HttpGet getMethod = new HttpGet(urlStr);

			    HttpParams httpParameters = new BasicHttpParams();
			    HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			    HttpConnectionParams.setSoTimeout(httpParameters, 30000);

			    DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			    HttpClientParams.setRedirecting(httpParameters, false);
			    client.execute( targetHost, getMethod);
			    
			    AdLog.info("first wap use:" + (System.currentTimeMillis() -t)+"ms" ) ;
			}
			
			
			HttpResponse httpResponse = null;
			String requestUrl = this.url;
			//判断是否需要从服务器获取url
			if( requestUrl.lastIndexOf("?id") != -1 )
			{
				
				if( AdUtils.isWifiEnabled(this.manager.appContext) )
				{
					
					requestUrl = requestUrl + "&wifi=1&sdk_version=2.0_R" + 
					"&imei=" + ((TelephonyManager) this.manager.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
					+ "&ad_id=" + AdUtils.getAdsId(this.manager.appContext) + "&app_id=" + AdUtils.getAppId(this.manager.appContext);
					
					
					httpResponse = request(requestUrl, false) ;
				}
				else 
				{
					requestUrl = requestUrl + "&wifi=0&sdk_version=2.0_R" +
						"&imei=" + ((TelephonyManager) this.manager.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
						+ "&ad_id=" + AdUtils.getAdsId(this.manager.appContext) + "&app_id=" + AdUtils.getAppId(this.manager.appContext);
				
					httpResponse = request(requestUrl, false) ;
				}
				
				// A Location header on a status below 400 replaces the URL. Otherwise the URL with
				// the appended parameters is used as it is.
				if( httpResponse!=null && httpResponse.getStatusLine() !=null && httpResponse.getStatusLine().getStatusCode()< 400)
				{
					Header location = httpResponse.getFirstHeader("location");
					if( location!= null )
					{
						requestUrl = location.getValue();
					}
				}
				
			}
			
			// This response is used only for the file name, the content length and the status
			// check; its body is never read.
			httpResponse = request( requestUrl, true);
			
			if( httpResponse == null )
			{
				AdLog.warn("httpResponse is null");
				finish(null);
				return;
			}
            if( httpResponse.getStatusLine() == null )
            {		 
            	AdLog.warn("download StatusLine is null");
				finish(null);
				return;
            }
            if( httpResponse.getStatusLine().getStatusCode() >=400 )
            {
            	AdLog.warn("Code:" + httpResponse.getStatusLine().getStatusCode());
				finish(null);
				return;
            }
            
            if( httpResponse.getEntity() ==null)
            {	 
            	AdLog.warn("get file size failed");
				finish(null);
				return;
            }
            
            this.fileName = getFileName( requestUrl, httpResponse);
          
            if( TextUtils.isEmpty(notifyFileName))
            	notifyFileName = this.fileName;
			
            
			// getContentLength is -1 when the server sends no length, and the check below then
			// aborts the download.
			int fileSize = (int) httpResponse.getEntity().getContentLength();
			AdLog.info("Code:" + httpResponse.getStatusLine().getStatusCode() + " fileName:" + this.fileName + " fileSize:" + fileSize);
			  
			if (fileSize <= 0) {
				finish(null);
				return;
			}
			
			if (!fileDir.exists())
				fileDir.mkdirs();

			File output = new File(fileDir, this.fileName);
			
			// A finished file of the exact size is reused without downloading. When
			// manager.listener is set, the task is removed and the install dialog is shown
			// directly, so finish and listener.onFinish are not called on that path.
			if( output.exists() && output.length() == fileSize )
			{
				
				if( manager.listener != null)
				{
					manager.tasks.remove(this.packageName);
					manager.notificationManager.cancel(notificationId);
					manager.observers.scheduleUpdate();
					
	            	manager.listener.showInstallDialog(DownloadTask.this, output);
	            	return;
				}else
				{
					finish(output);
					return;
				}

            }
            else
            {
    			// Any differently sized output is discarded; the download goes into the ".tmp"
    			// file and is copied over only when complete.
    			output.delete();
    			
    			File tempFile = new File(fileDir, this.fileName + ".tmp");
    			
    			if (!tempFile.exists())tempFile.createNewFile();
    			else if (tempFile.length() >= fileSize) {
    				tempFile.delete();
    				tempFile.createNewFile();
    			}
            
    			resumeOffset = (int)tempFile.length(); 			
    			
    			RandomAccessFile oSavedFile = new RandomAccessFile(tempFile, "rw");
    			
    			// Positions writes after the bytes already saved, so new data is appended.
    			oSavedFile.seek(resumeOffset);
    			try {
    			
    			if( !AdUtils.isWapNetwork(this.manager.appContext))
    			{
    				 requestUrl = requestUrl.replaceAll(" ", "%20");
    				 
    				  try {
    					  HttpGet getMethod = new HttpGet(requestUrl);
    					  // For example, "bytes=400-" asks for everything from byte 400 onward; a
    					  // 206 reply continues the temp file.
    					  getMethod.addHeader("Range", "bytes=" + resumeOffset + "-");
    					  HttpParams httpParameters = new BasicHttpParams();
    				      HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
    				      HttpConnectionParams.setSoTimeout(httpParameters, 30000);
    				     
    				      DefaultHttpClient client = new DefaultHttpClient(httpParameters);
    				      httpResponse  =  client.execute(getMethod);
     
    				} catch (Exception e) {
    					e.printStackTrace();
    					AdLog.error(e.getMessage());
    					httpResponse = null;
    				}
    				 
    			}else
    			{
    				 try {
    				    URL url = new URL(requestUrl);
    				    HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
    				
    				    HttpHost targetHost = new HttpHost( url.getHost(),
    				    		url.getPort(), "http");
    				
    				    /* 模拟使用代理时执行正常的 Web 请求 */
    				
    				    String urlStr = requestUrl.replaceFirst("http://" + url.getHost(),
    				    "");
    				    HttpGet getMethod = new HttpGet(urlStr);
    				    getMethod.addHeader("Range", "bytes=" + resumeOffset + "-");
    				
    				    HttpParams httpParameters = new BasicHttpParams();
    				    HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
    				    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
    				 
    				    DefaultHttpClient client = new DefaultHttpClient(httpParameters);
    				    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    				    httpResponse  =   client.execute(targetHost, getMethod);
     
    				  } catch (Exception e) {
    					  e.printStackTrace();
    					  AdLog.error(e.getMessage());
    					  httpResponse = null;
    				  }
    			}
    			
			
	    		// Each failure path below leaves the temp file in place, so a later redownload can
	    		// resume from it.
	    		if( httpResponse == null )
				{
					AdLog.warn("httpResponse is null");
					finish(null);
					return;
				}

	            if( httpResponse.getStatusLine() == null  )
	            {		 
	            	AdLog.warn("download StatusLine is null");
					finish(null);
					return;
	            }

	            int statusCode = httpResponse.getStatusLine().getStatusCode();
				  
				AdLog.info("Code:" + statusCode + " fileName:" + this.fileName + " fileSize:" + resumeOffset);
				  
				if (statusCode >= 400) {
					finish(null);
					return;
				}
				// A server that ignores Range answers 200 with the whole file: write it from the start.
				if (statusCode == 200 && resumeOffset > 0) {
					oSavedFile.setLength(0);
					oSavedFile.seek(0);
					resumeOffset = 0;
				}
				 
	            if( httpResponse.getEntity() ==null)
	            {	 
	            	AdLog.warn("getEntity is null");
					finish(null);
					return;
	            }
	           
				// Counting starts from the bytes already on disk, so progress reflects the whole
				// file and not just this session.
				downloadedBytes = resumeOffset;
	    		byte[] buffer = new byte[1024];
				InputStream is = httpResponse.getEntity().getContent();
				int readCount;
				try {
				// Reads 1 KB chunks until end of stream; updateProgress runs per chunk but
				// refreshes the notification only once per second.
				while ((readCount = is.read(buffer)) > 0) {
					oSavedFile.write(buffer, 0, readCount);
					downloadedBytes +=  readCount;
					updateProgress(downloadedBytes, fileSize);
				}
				} finally {
				oSavedFile.close();
				is.close();
				}
				// A body that ends early leaves the temp file for a resume.
				if (downloadedBytes < fileSize) {
					finish(null);
					return;
				}
				
				// A false result from AdUtils.copyFile turns a complete download into the failure
				// path.
				if (!AdUtils.copyFile(output, tempFile)) output = null;
				finish(output);
				return;
    			} finally {
    				oSavedFile.close();
    			}
				}
		}  catch (MalformedURLException e)
		{
			e.printStackTrace();
			AdLog.error( e.getMessage());
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			AdLog.error(e.getMessage());
		}
		
		finish(null);
	}
}
