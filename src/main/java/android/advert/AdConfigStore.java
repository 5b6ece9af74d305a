package android.advert;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps the ad list in the cache database and its version number in the AdConfig preferences.
 */
public class AdConfigStore {
    private SharedPreferences prefs;
    private int version;
    private AdCacheDatabase cache;

    public AdConfigStore(Context context) {
        prefs = context.getSharedPreferences("AdConfig", 0);
        version = prefs.getInt("version", -1);
        // The field is overwritten by versionOffer; getVersion re-reads "version" before returning
        // it.
        version = prefs.getInt("versionOffer", -1);
        cache = new AdCacheDatabase(context);
    }

    private void saveVersion(int newVersion) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("version", newVersion);
        editor.commit();
        version = newVersion;
    }

    public synchronized List getList() {
        return cache.loadAds();
    }

    /**
     * Version is written only after the list is saved, and the old list is cleared first.
     * Synchronized with getList: two saves never mix their rows, and no reader sees half a list.
     */
    public synchronized void saveList(int newVersion, List list) {
        cache.clearAds();
        if (cache.saveAds(list))
            saveVersion(newVersion);
    }

    /**
     * Reads the preference each time, so changes made by another store instance are seen.
     */
    public int getVersion() {
        version = prefs.getInt("version", -1);
        return version;
    }
}
