// Stand-in for the vendor memory cache com.vendor.util.cache.memory.impl.MemoryCache(int sizeBytes):
// hands on to universal-image-loader's LruMemoryCache with the same size limit.
package com.vendor.util.cache.memory.impl;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class MemoryCache extends LruMemoryCache {

	public MemoryCache(int maxSize) {
		super(maxSize);
	}
}
