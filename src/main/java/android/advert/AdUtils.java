/*
 * Static helpers for the ad code: reading IDs from the app's manifest meta-data, checking network
 * state, fetching HTTP entities over a direct or WAP-proxy route, downloading files through a
 * temporary file, hashing strings and launching apps. getHttpEntity is the fetch that the other
 * HTTP helpers build on: getHttpEntityWithFallback retries it against a second host, and
 * downloadFile streams its result to disk, after which copyFile moves the temp file into place.
 * Failures are logged and returned as null or false rather than thrown.
 */
package android.advert;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdUtils {
	private AdUtils() {
		// don't instance this class
	}

	/**
	 * Sets a notification's title, text and tap intent, as Notification.setLatestEventInfo did
	 * before the platform dropped it in API 23. The notification itself is filled in.
	 */
	public static void setLatestEventInfo(Notification notification, Context context,
			CharSequence title, CharSequence text, PendingIntent intent) {
		Notification.Builder.recoverBuilder(context, notification).setContentTitle(title)
				.setContentText(text).setContentIntent(intent).build();
	}

	/**
	 * Returns null when the package is not installed or has no launcher activity.
	 */
	public static Intent getLaunchIntent(PackageManager pm,
			String packageName) {
		return pm.getLaunchIntentForPackage(packageName);
	}
	public static String getAdsId(Context context){
		String strAPPID = null;
		if(context==null){
			AdLog.error("getADS_ID context = null");
			return strAPPID;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// A missing MAIN_ADS_ID key gives "0", since Bundle.getInt defaults to 0. With no
			// meta-data at all, bundle is null, and the caught NullPointerException makes the
			// method return null.
			strAPPID = String.valueOf(bundle.getInt("MAIN_ADS_ID"));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			AdLog.error("Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			e.printStackTrace();
			AdLog.error("Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		return strAPPID;
	}
	/**
	 * Reads to the end of the stream in the platform default charset and drops the line breaks, so
	 * "a\nb" comes back as "ab". Returns null for a null stream or a failed read, and leaves the
	 * stream open.
	 */
	public static String readStream(InputStream is){
		String str = null;
		if (is != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return str;
			}
			str = sb.toString();
		}
		return str;
	}
	/**
	 * Returns the middle 16 hex digits of the MD5 hash of the string, upper-cased.
	 */
	public static String md5(String string) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] hash = digest.digest();

		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Each byte becomes two lowercase hex digits; a one-digit value is left-padded, so
			// 0x0A becomes "0a" and the whole hash stays 32 characters long.
			if (Integer.toHexString(0xFF & hash[i]).length() == 1)
				hex.append("0").append(Integer.toHexString(0xFF & hash[i]));
			else
				hex.append(Integer.toHexString(0xFF & hash[i]));
		}
		// Keeps characters 8 to 23 of the 32-digit string, dropping the first and last four bytes.
		return hex.substring(8, 24).toString().toUpperCase();
	}

	/**
	 * Returns the entity only for HTTP 200. It returns null when no network is connected, when the
	 * status differs or when any exception is thrown. Both routes use 10-second connect and read
	 * timeouts and turn spaces into %20.
	 */
	public static HttpEntity getHttpEntity(Context context,String strURL) {
		HttpEntity entity = null;

		AdLog.debug(strURL);
		if (!isNetworkAvailable(context)) {
			AdLog.warn("no net");
		} else {
			if (isWapNetwork(context)) { 
				// WAP connections go through the carrier proxy; a request to a fixed URL is sent before the real one.
				try {
					long timeMillis = System.currentTimeMillis();
					String ip = "10.0.0.172";
					int port = 80;
					URL url = new URL("http://client.example/");
					HttpHost proxy = new HttpHost(ip, port, "http");
					HttpHost target = new HttpHost(url.getHost(), url.getPort(),
							"http");
					String str = "http://client.example/".replaceFirst(
							"http://" + url.getHost(), "");
					HttpRequest request = new HttpGet(str);
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
					HttpClientParams.setRedirecting(httpParams, false);

					// Its response is neither read nor checked. An exception here skips the real
					// request, because both requests share one try block.
					httpClient.execute(target, request);
					AdLog.info("first wap use:"
							+ (System.currentTimeMillis() - timeMillis) + "ms");
					httpClient.getConnectionManager().shutdown();

					strURL = strURL.replaceAll(" ", "%20");
					url = new URL(strURL);
					proxy = new HttpHost(ip, port, "http");
					// url.getPort() is -1 when the URL names no port, and HttpHost then uses the
					// scheme's default port.
					target = new HttpHost(url.getHost(), url.getPort(), "http");
					str = strURL.replaceFirst("http://" + url.getHost(), "");
					request = new HttpGet(str);
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					httpClient = new DefaultHttpClient(httpParams);
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
					HttpResponse httpRepsonse = httpClient.execute(target,
							request);
					if (httpRepsonse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						entity = httpRepsonse.getEntity();
					}
				} catch (Exception e) {
					e.printStackTrace();
					AdLog.warn(AdUtils.class, e.getMessage());
				}
			} else {
				strURL = strURL.replaceAll(" ", "%20");
				try {
					HttpGet request = new HttpGet(strURL);
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						entity = response.getEntity();
					}
				} catch (Exception e) {
					e.printStackTrace();
					AdLog.warn(AdUtils.class, e.getMessage());
				}
			}
		}
		return entity;
	}

	/**
	 * The url must already contain a query string, because the SDK version and device ID are
	 * appended after a leading "&". If the first fetch yields null, the same URL is tried again
	 * with its first "ads.example" match replaced by hostName.
	 */
	public static HttpEntity getHttpEntityWithFallback(Context context,String url,
			String hostName) {
		url = url + "&sdk_version=2.0_R&imei="
				+ ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
		HttpEntity httpEntity = getHttpEntity(context,url);
		if (httpEntity == null) {
			httpEntity = getHttpEntity(context,url.replaceFirst("ads.example", hostName));
		}
		return httpEntity;
	}

	/**
	 * Returns true only when root/fileName has been fully written. Data is streamed into
	 * fileName.tmp and then copied over the final name, so a failure while downloading leaves any
	 * existing final file untouched, and the finally block removes a leftover .tmp.
	 */
	public static boolean downloadFile(Context context,String url, File root,
			String fileName) {

		boolean ret = false;
		HttpEntity entity = null;

		url = url.replace(" ", "%20");

		InputStream is = null;
		FileOutputStream os = null;

		try {
			entity = getHttpEntity(context,url);
			if (entity == null) {
				return ret;
			}
			// An entity of zero length, or of unknown length, for which getContentLength returns
			// -1, is refused before any file or directory is created.
			if (entity.getContentLength() <= 0) {
				return ret;
			}

			if (!root.exists())
				root.mkdirs();

			os = new FileOutputStream(new File(root, fileName + ".tmp"));
			is = entity.getContent();

			byte[] buffer = new byte[1024];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			os.flush();

			// copyFile deletes the .tmp source when it succeeds.
			copyFile(new File(root, fileName), new File(root, fileName
					+ ".tmp"));
			ret = true;

		} catch (Exception e) {
			e.printStackTrace();
			AdLog.warn(AdUtils.class, e.getMessage());
		} finally {
			File f2 = new File(root, fileName + ".tmp");
			if (f2.exists()) {
				f2.delete();
			}
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return ret;
	}

	/**
	 * Copies source into dest and then deletes source; synchronized so concurrent copies do
	 * not interleave.
	 */
	public static synchronized boolean copyFile(File dest, File source) {
		boolean ret = false;
		try {
			FileInputStream inputStream = new FileInputStream(source);

			FileOutputStream outputStream = new FileOutputStream(dest);
			try {

			byte[] bytes = new byte[1024];

			int n;
			while ((n = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, n);
			}
			outputStream.flush();
			} finally {
			outputStream.close();
			inputStream.close();
			}
			// The source is deleted only after both streams have closed without error. If the
			// source is missing, the method returns false before dest is created.
			source.delete();
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static String getAppId(Context context){
		String strAPPID = null;
		if(context==null){
			AdLog.error("getAPP_ID context = null");
			return strAPPID;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// Same lookup as getAdsId, but for MAIN_APP_ID: "0" when the key is absent, and null
			// when there is no meta-data or the package lookup fails.
			strAPPID = String.valueOf(bundle.getInt("MAIN_APP_ID"));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			AdLog.error("Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			e.printStackTrace();
			AdLog.error("Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		return strAPPID;
	}
	/**
	 * Returns false when the package has no launch intent or when startActivity throws; the
	 * exception is swallowed.
	 */
	public static boolean launchApp(Context context,String appPackage){
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		Intent intent = AdUtils.getLaunchIntent(pm, appPackage);
		if (intent != null) {
			try {
				context.startActivity(intent);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}
	public static String getAdsChannel(Context context){
		String CHANNEL = null;
		if(context==null){
			AdLog.error("getADS_CHANNEL context = null");
			return CHANNEL;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// getString returns null when MAIN_ADS_CHANNEL is absent.
			CHANNEL = bundle.getString("MAIN_ADS_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			AdLog.error("Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			e.printStackTrace();
			AdLog.error("Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		return CHANNEL;
	}
	/**
	 * True only for an active network that is not Wi-Fi and whose extra info exactly equals
	 * "cmwap", "3gwap" or "uniwap", case included. No active network, Wi-Fi or null extra info all
	 * give false.
	 */
	public static boolean isWapNetwork(Context context){
		boolean ret = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni==null){
			ret = false;
		}else if(ni.getType()==ConnectivityManager.TYPE_WIFI){
			ret = false;
		}else{
			String extraInfo = ni.getExtraInfo();
			AdLog.info("net type:"+extraInfo);
			if(extraInfo==null){
				ret = false;
			}else if(extraInfo.equals("cmwap")||extraInfo.equals("3gwap")||extraInfo.equals("uniwap")){
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Checks the mobile network first and then Wi-Fi, and returns true if either is CONNECTED.
	 * Other transports are not checked, and a missing ConnectivityManager gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {  
		boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (cm == null)  
        	return ret;
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(ni!=null && ni.getState() == NetworkInfo.State.CONNECTED){
        	ret = true;
        }else{
        	ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	if(ni!=null)
        		ret = ni.getState() == NetworkInfo.State.CONNECTED;
        }
        return ret;
    }
	/**
	 * Tells whether the Wi-Fi radio is switched on, not whether it is connected.
	 */
	public static boolean isWifiEnabled(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}
}
