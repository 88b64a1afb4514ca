/*
 * Gives BitmapCache2 a bounded second tier whose values are soft references, so the collector may
 * clear a bitmap while its entry stays; a lookup can find an entry whose reference is empty.
 */
package com.briteza.android.bbs.square;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * The soft tier of BitmapCache2: an access-ordered map of bitmaps evicted from the strong cache,
 * which drops its eldest entry once it holds more than its initial capacity.
 */
class BitmapCache extends LinkedHashMap<String, SoftReference<Bitmap>> {

    final BitmapCache2 owner;
    private final int maxEntries;

    BitmapCache(BitmapCache2 owner, int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
        this.owner = owner;
        this.maxEntries = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        // With capacity 10, the eleventh put removes the eldest entry, keeping 10: the least
        // recently accessed when accessOrder is true, otherwise the first inserted.
        return size() > maxEntries;
    }
}
