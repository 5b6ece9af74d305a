/*
 * Parses a JSON ad response into two version numbers and a list of AdInfo objects. parseAds reads
 * both versions from the "adVer" object, then builds one AdInfo for each "adContent" entry and
 * appends it to ads. loaded tells callers whether the whole parse succeeded.
 */
package android.advert;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {
    public boolean loaded;
    public int adVersion;
    public int adVersion2;
    public List ads;

    public AdResponse() {
        this(0);
    }

    public AdResponse(int version) {
        loaded = false;
        adVersion = version;
        ads = new ArrayList(4);
    }

    public void parseAds(Context context,String jsonString) {
        // Reset first, so a failed parse leaves loaded false even after an earlier successful one.
        loaded = false;
        try {
            JSONObject root = new JSONObject(jsonString);
            JSONObject jsonObject = root.getJSONObject("adVer");
            adVersion = jsonObject.getInt("adVer");
            adVersion2 = jsonObject.getInt("adVer2");
            JSONArray adArray = root.getJSONArray("adContent");
            int count = adArray.length();
            // Entries are appended without clearing ads, so a second call adds to the first call's
            // items. On an error partway through the array, the entries parsed before it stay in
            // the list.
            for (int j = 0; j < count; j++) {
                jsonObject = adArray.getJSONObject(j);
                AdInfo adInfo = new AdInfo();
                adInfo.adId = Integer.parseInt(jsonObject.getString("adId"));
                adInfo.logo = jsonObject.getString("logo");
                adInfo.caption = jsonObject.getString("caption");
                adInfo.title = jsonObject.getString("title");
                adInfo.link = jsonObject.getString("link");
                adInfo.memo = jsonObject.getString("memo");
                adInfo.clickCount = Integer.valueOf(0);
                adInfo.packageName = jsonObject.getString("appPackage");
                adInfo.message = jsonObject.getString("message");
                // Derived from the package name, so "com.demo.app" gives "com.demo.app.apk".
                adInfo.apkName = (adInfo.packageName + ".apk");
                ads.add(adInfo);
            }
            loaded = true;
        } catch (JSONException e) {
            e.printStackTrace();
            AppConnect.getInstance(context).reportError(
                    e.getMessage());
            AdLog.error(e.getMessage());
        }
    }
}
