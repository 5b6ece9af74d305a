package android.advert;

/**
 * Plain data holder with public fields; nothing here validates them.
 */
public class AdRecord {
	public String url;
	public int flag;
	public int version;
	public String name;
	public String hash;
	public int size;
}
