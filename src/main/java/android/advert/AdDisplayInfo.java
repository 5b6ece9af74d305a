/*
 * Plain data holder for one ad as shown to the user: texts, link, image and icon.
 */
package android.advert;

import android.graphics.Bitmap;

public class AdDisplayInfo {
	public int id;
	public String ticker;
	public boolean sound;
	public String link;
	public String title;
	public Bitmap image;
	public String description;
	public String packageName;
	public int icon;
}
