/*
 * Keeps decoded bitmaps in memory, keyed by URL plus requested size, and evicts the least recently
 * used entry once the count passes maxSize. Each add or hit stamps the entry with a rising counter
 * value, and eviction scans every entry for the smallest stamp, so its cost grows with the cache
 * size. Both public methods lock on the class object, so all instances share one lock.
 */
package com.cyvavik.umovandroid.imageloader;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapMemoryCache {

	private static class CacheEntry {
		Bitmap bitmap;
		String key;
		int index;
	}
	
	private HashMap<String, CacheEntry> entries;
	
	private int maxSize;
	
	private int indexCounter;
	
	public BitmapMemoryCache(int maxSize) {
		this.maxSize = maxSize;
		entries = new HashMap<String, BitmapMemoryCache.CacheEntry>();
	}
	
	private String generateKey(String imageUrl, int width, int height) {
		// For example "abc", 100, 50 gives "abc_100_50", so the same image at another size is
		// stored as a separate entry.
		return imageUrl + "_" + width + "_" + height;
	}
	
	private int getNextIndex() {
		indexCounter++;
		return indexCounter;
	}
	
	private void removeOldest() {
		CacheEntry selectedEntry = null;
		
		for (CacheEntry entry : entries.values()) {
			if (selectedEntry == null || entry.index < selectedEntry.index) {
				selectedEntry = entry;
			}
		}
		
		if (selectedEntry != null) {
			entries.remove(selectedEntry.key);
		}
	}
	
	private void updateIndex(CacheEntry entry) {
		entry.index = getNextIndex();
	}
	
	public void addObject(Bitmap bitmap, String imageUrl, int width, int height) {
		synchronized (getClass()) {
			CacheEntry entry = new CacheEntry();
			entry.bitmap = bitmap;
			entry.key = generateKey(imageUrl, width, height);
			updateIndex(entry);
			entries.put(entry.key, entry);
			// At most one entry is evicted per add, and re-adding an existing key replaces it
			// without growing the map. With maxSize 2 and stamps 1 and 2, adding a third entry
			// (stamp 3) removes the one stamped 1.
			if (entries.size() > maxSize) {
				removeOldest();
			}
		}
	}
	
	public Bitmap getObject(String imageUrl, int width, int height) {
		synchronized (getClass()) {
			String key = generateKey(imageUrl, width, height);
			Bitmap bitmap = null;
			if (entries.containsKey(key)) {
				CacheEntry cacheEntry = entries.get(key);
				// A hit refreshes the stamp, so this entry becomes the last one chosen for
				// eviction.
				updateIndex(cacheEntry);
				bitmap = cacheEntry.bitmap;
			}
			return bitmap;
		}
	}
}
