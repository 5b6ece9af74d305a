/*
 * Serializable record of one ad as read from server JSON; its fields are public and are set
 * directly by the response and screen-info parsers.
 */
package android.advert;

import java.io.Serializable;

public class AdInfo implements Serializable {
    public int adId;
    public int adType;
    public String packageName;
    public String apkName;
    public String title;
    public String logo;
    public String link;
    public String memo;
    public String caption;
    public String message;
    public Integer clickCount;

    public AdInfo() {
        adType = 111;
        clickCount = Integer.valueOf(0);
    }

    @Override
    public String toString() {
        // Prints only package name, title, link, memo and logo, and a null field prints as "null".
        return (new StringBuilder("AdInfo [packageName=")).append(packageName).append(", title=").append(title).append(", link=").append(link).append(", memo=").append(memo).append(", logo=").append(logo).append("]").toString();
    }
}
