/*
 * An access-ordered LinkedHashMap that serves as ImageMemoryCache's hard tier. After each insert,
 * once the size exceeds the owner's maxSize, the least recently used entry is moved into the
 * owner's softRefs and dropped here.
 */
package android.advert;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruSoftCache extends LinkedHashMap {
final ImageMemoryCache owner;

LruSoftCache(ImageMemoryCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
	super(initialCapacity, loadFactor, accessOrder);
	this.owner = owner;
}

		// Entries pushed out of the hard cache are kept as soft references
		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			boolean result = false;
			// Example: with maxSize 30, the 31st distinct put evicts the eldest entry to a
			// SoftReference.
			if (size() > owner.maxSize) {
				owner.softRefs.put(eldest.getKey(),new SoftReference(eldest.getValue()));
				result = true;
			}
			return result;
		}
	}
