/*
 * An LruCache that measures entries by bitmap pixel bytes. Whenever an entry leaves, by eviction,
 * explicit removal or replacement, the old bitmap is stored as a soft reference in the owner's
 * softCache.
 */
package com.briteza.android.bbs.square;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

class LruBitmapCache extends LruCache {

	final BitmapCache2 owner;
	
	LruBitmapCache(BitmapCache2 b, int memCacheSize) {
		super(memCacheSize);
		owner = b;
	}
	protected int   sizeOfBitmap(final String  key, final Bitmap bitmap)
	{
	   if (bitmap == null)
	    {
	        return 0;
	    }
	    // Example: a 200x200 RGB_565 bitmap has 400 row bytes, so it counts as 400*200 = 80,000.
	    return bitmap.getRowBytes() * bitmap.getHeight();
	}
	// bitmaps dropped from the LRU cache are kept as soft references
    protected void demoteToSoft(boolean evicted, String key, Bitmap oldValue, Bitmap newValue){
        // The evicted flag is not checked, so removals and replacements are demoted too, not only
        // evictions.
        if (oldValue !=null){
        	owner.softCache.put(key,new SoftReference<Bitmap>(oldValue));
        }
    }
    
    @Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
    	demoteToSoft(evicted,(String)key,(Bitmap)oldValue,(Bitmap)newValue);
	}
    @Override
	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String)key,(Bitmap)value);
	}
	
}
