/*
 * A SQLite cache for AdInfo rows in table "adcache" of adcache.db, used to persist an ad list and
 * read it back. Each public data method is synchronized and opens and closes its own database
 * handle, so calls from different threads on one instance run one at a time. SQL errors are logged
 * and turned into a false result or an empty list instead of being thrown. A schema version change
 * drops the table and also resets the "version" key in the AdConfig preferences.
 */
package android.advert;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AdCacheDatabase extends SQLiteOpenHelper {
	/**
	 * Kept only so onUpgrade can reach the AdConfig shared preferences.
	 */
	private Context context;
	public AdCacheDatabase(Context context) {
		// Version 301. Raising it runs onUpgrade, which drops every cached ad.
		super(context, "adcache.db", null, 301);
		this.context = context;
	}
	/**
	 * Deletes every row but keeps the table. On SQLException the error is logged and the rows may
	 * remain.
	 */
	public synchronized void clearAds() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("adcache", null, null);
			db.close();
		} catch (SQLException e) {
			AdLog.error(e.getMessage());
		}
	}
	/**
	 * Inserts all ads in one transaction, so either every row lands or none does. It appends
	 * rather than replaces, so call clearAds first to avoid duplicates. The column "packagName"
	 * must match onCreate and loadAds exactly. Returns false when the rows could not be written.
	 */
	public synchronized boolean saveAds(List ads) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Iterator it = ads.iterator(); it.hasNext();) {
					AdInfo ad = (AdInfo) it.next();
					ContentValues initialValues = new ContentValues();
					initialValues.put("logo", ad.logo);
					initialValues.put("caption", ad.caption);
					initialValues.put("packagName", ad.packageName);
					initialValues.put("title", ad.title);
					initialValues.put("link", ad.link);
					initialValues.put("memo", ad.memo);
					initialValues.put("point", ad.clickCount);
					initialValues.put("adId", ad.adId);
					initialValues.put("message", ad.message);
					db.insert("adcache", null, initialValues);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
			return true;
		} catch (SQLException e) {
			AdLog.error(e.getMessage());
		}
		return false;
	}
	/**
	 * Returns rows in whatever order SQLite yields them, with no sort. The list is empty when the
	 * table is empty or the query fails.
	 */
	public synchronized List loadAds() {
		List adList = new ArrayList();
		try {

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.query("adcache", null, null, null, null, null, null);
			if (c != null) {
				// Column indexes are looked up on each row. A column missing from the schema would
				// give -1 and make the getter fail.
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					int logoColumn = c.getColumnIndex("logo");
					int captionColumn = c.getColumnIndex("caption");
					int packageNameColumn = c.getColumnIndex("packagName");
					int titleColumn = c.getColumnIndex("title");
					int linkColumn = c.getColumnIndex("link");
					int memoColumn = c.getColumnIndex("memo");
					int pointColumn = c.getColumnIndex("point");

					AdInfo ad = new AdInfo();
					ad.logo = c.getString(logoColumn);
					ad.caption = c.getString(captionColumn);
					ad.packageName = c.getString(packageNameColumn);
					ad.title = c.getString(titleColumn);
					ad.link = c.getString(linkColumn);
					ad.memo = c.getString(memoColumn);
					// The "point" column holds AdInfo.clickCount.
					ad.clickCount = c.getInt(pointColumn);
					ad.adId = c.getInt(c.getColumnIndex("adId"));
					ad.message = c.getString(c.getColumnIndex("message"));

					adList.add(ad);
				}
				c.close();
			}

			db.close();
		} catch (SQLException e) {
			AdLog.error(e.getMessage());
		}

		return adList;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The "bmp" BLOB column is neither written by saveAds nor read by loadAds.
		db.execSQL("CREATE TABLE adcache (_id INTEGER PRIMARY KEY," + "logo TEXT," + "caption TEXT,"
				+ "packagName TEXT," + "title TEXT," + "link TEXT," + "memo TEXT," + "point INTEGER," + "adId INTEGER," + "message TEXT," + "bmp BLOB"
				+ ");");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AdLog.info(AdCacheDatabase.class, "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Kill the table if existed, reCreate it
		db.execSQL("DROP TABLE IF EXISTS adcache");
		// Recreating right after the drop leaves an empty table with the current schema.
		onCreate(db);

		// Stores -1 under "version" in AdConfig, the same preferences file InstallReceiver writes
		// per-package keys to.
		SharedPreferences pres = context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		editor.putInt("version", -1);
		editor.commit();

	}

}
