package android.advert;

import android.graphics.Bitmap;

/**
 * Plain data holder; fields are public and set by callers without validation.
 */
public class AdDisplayInfo {
	public int id;
	public String name;
	public boolean enabled;
	public String link;
	public String picture;
	public Bitmap image;
	public String packageName;
	public String netType;
	public int type;
}
