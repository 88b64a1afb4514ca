/*
 * A two-level bitmap cache keyed by URL. The first level is an LruCache capped at a tenth of the
 * app's memory class. The second is a map of soft references, which LruBitmapCache fills with
 * every entry that leaves the LRU. getBitmap checks the strong level first, then moves any bitmap
 * still alive in the soft level back into it. Both caches are static, so each new instance
 * replaces them for every user of the class.
 */
package com.briteza.android.bbs.square;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public  class BitmapCache2{
    private static  LruCache<String, Bitmap> cache;
    static LinkedHashMap<String,SoftReference<Bitmap>> softCache;
    public BitmapCache2(Context context){
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = manager.getMemoryClass();
        // Example: a memory class of 64 gives 1024*1024*64/10 = 6,710,886 bytes, measured by
        // LruBitmapCache.sizeOf in pixel bytes.
        final int memCacheSize = 1024 * 1024 * memClass / 10;
        cache=new LruBitmapCache(this,memCacheSize);
        softCache=new BitmapCache(this,15,0.75f,true);
    }
    public Bitmap getBitmap(String url){
        Bitmap bitmap = null;
        synchronized(cache) {
            bitmap = cache.get(url);
            if(bitmap != null) {
                // remove fires entryRemoved, so LruBitmapCache records a soft reference for this
                // URL before the bitmap is put back.
                cache.remove(url);
                cache.put(url,bitmap);
                return bitmap;
            }
        }
        
        // a bitmap still held softly moves back into the strong cache
        synchronized(softCache) {
            SoftReference<Bitmap> softRefet = softCache.get(url);
            if(softRefet != null) {
               bitmap = softRefet.get();
               if(bitmap != null) {
                   // The soft entry is dropped once the strong cache holds the bitmap again.
                   cache.put(url, bitmap);
                   softCache.remove(url);
                   return bitmap;
               }else {
                   // The referent has been cleared, so the stale entry is removed and the lookup
                   // falls through to null.
                   softCache.remove(url);
               }
      
            }
        }
        return null;
    }
    public void clearSoftCache(){
        softCache.clear();
    }
    public void putBitmap(String url,Bitmap bitmap ){
        // A null bitmap is ignored; LruCache itself refuses null values.
        if (bitmap!=null){
        synchronized (cache){
            cache.put(url,bitmap);
        }
        }
    }
}
