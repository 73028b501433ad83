// Stand-in for the LRU cache Play services' zak extends; the support library's LruCache does the work.
package com.dalvevan.cleaner.fast.power;

import android.support.v4.util.LruCache;

public class BoundedCache<K, V> extends LruCache<K, V> {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
