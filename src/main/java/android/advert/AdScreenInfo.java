/*
 * Extends the ad record with image, app and count-link fields, and builds one from a JSON object.
 * fromJson reads every field from required keys except countLockLink, which is optional. It
 * returns null when the object is null or when a required key is missing or has the wrong type.
 */
package android.advert;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AdScreenInfo extends AdInfo {
	public int screenId;
	public String imageUrl;
	public String countLockLink;
	public String appName;
	public String size;
	public String appVersion;
	public boolean open;
	
    protected AdScreenInfo(){
        open = false;
    }

	public static AdScreenInfo fromJson(Context context, JSONObject object) {
		AdScreenInfo data = null;
		if (object != null) {
			data = new AdScreenInfo();
			try {
				data.screenId = object.getInt("screenId");
				data.adId = object.getInt("screenAdvId");
				data.title = object.getString("title");
				data.packageName = object.getString("appPackage");
				data.link = object.getString("countLink");
				// When countLockLink is absent it takes the countLink value, so both links are
				// then equal.
				if (object.has("countLockLink")) {
					data.countLockLink = object.getString("countLockLink");
				} else {
					data.countLockLink = object.getString("countLink");
				}
				data.imageUrl = object.getString("showPicture");
				data.appName = object.getString("appName");
				data.size = object.getString("size");
				data.appVersion = object.getString("appVer");
				data.adType = object.getInt("netType");
				// Only the integer 1 sets open; 0, 2 or any other number leaves it false.
				data.open = (object.getInt("open")==1);
			} catch (JSONException ex) {
				// Any missing key discards the partly filled object, so callers get null rather
				// than half a record.
				data = null;
				ex.printStackTrace();
				AppConnect.getInstance(context).reportError(ex.getMessage());
				AdLog.error(ex.getMessage());
			}
		}
		return data;
	}
}
