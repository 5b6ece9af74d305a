/*
 * A two-tier memory cache. The hard tier is an access-ordered LruSoftCache holding at most maxSize
 * entries under its own lock. Entries it evicts move to softRefs as SoftReferences, which the
 * garbage collector may clear. get looks in the hard tier first, then promotes a surviving soft
 * entry back into it.
 */
package android.advert;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageMemoryCache {
	int maxSize = 30;
	private final HashMap linkedMap;
	final ConcurrentHashMap softRefs;

	public ImageMemoryCache() {
		this(30);
	}

	public ImageMemoryCache(int cacheSize) {

		maxSize = cacheSize;		
		// maxSize/2 is only the initial capacity. The size limit of maxSize is enforced in
		// LruSoftCache.removeEldestEntry.
		linkedMap = new LruSoftCache(this,maxSize / 2, 0.75F, true);

		softRefs = new ConcurrentHashMap(maxSize / 2);

	}

	public Object get(String key) {		
		Object result = null;
		synchronized (linkedMap) {
			result = linkedMap.get(key);
			if (result != null) {							
				// Re-inserting the key marks it most recently used.
				linkedMap.remove(key);
				linkedMap.put(key, result);
				return result;
			}
		}
		SoftReference softRef = (SoftReference) softRefs.get(key);
		if (softRef != null) {
			result = softRef.get();
			if (result != null) {				
				// A soft entry that is still alive moves back to the hard tier. It is removed from
				// softRefs whether or not it was still alive.
				put(key, result);
			}
			softRefs.remove(key);
		}
		return result;
	}

	public Object put(String key, Object value) {		
		synchronized (linkedMap) {
			// Removing first makes a replaced key count as newly inserted.
			linkedMap.remove(key);
			
		    return linkedMap.put(key, value);
		}
	}

	public void clear() {
		softRefs.clear();
		synchronized (linkedMap) {
		linkedMap.clear();
		}
		System.gc();
	}
}
