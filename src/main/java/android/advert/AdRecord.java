/*
 * Plain data holder for version numbers, link and description values.
 */
package android.advert;

public class AdRecord {
	public String versionName;
	public int screenVersion;
	public int version;
	public String link;
	public String description;
	public int adVersion;
}
