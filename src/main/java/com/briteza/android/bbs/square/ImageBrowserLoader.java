/*
 * A singleton that shows thumbnails of local image files in ImageViews. displayImage serves a
 * bitmap from BitmapCache2 when it has one. Otherwise it shows a placeholder, queues the view in
 * pendingViews, and, while loading is enabled, submits every queued view to a thread pool.
 * Decoding subsamples the file, crops it to the size given at creation, and rotates it to match
 * EXIF. pause stops submissions; resume submits whatever queued up meanwhile.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.widget.ImageView;

import com.briteza.android.bbs.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageBrowserLoader {
    private ExecutorService executor;
    private BitmapCache2 cache;
    private Map<String,ImageView> pendingViews;
    private boolean loadingEnabled=true;
    private static String LOG_TAG="ImageBrowserLoader";
    private static ImageBrowserLoader mInstance;
    int width ;
    int height ;
    private ImageBrowserLoader(Context context, int size[]){
        // The pool size is the processor count plus one.
        executor= Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()+1);
        cache=new BitmapCache2(context);
        pendingViews=new HashMap<String,ImageView>();
        width =size[0];
        height =size[1];
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. Flipped orientations, missing tags and
     * unreadable files all give 0.
     */
    private int readExifRotation(String path) {
        int result = 0;
        try {
            ExifInterface sourceExif = new ExifInterface(path);
            int value = sourceExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rotates about the centre into a filtered copy. If createBitmap throws, the unrotated bitmap
     * is returned.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree,bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        try {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (!bitmap.equals(newBitmap)) {
                bitmap = newBitmap;
            }
        } catch (Exception ex) {
        	
        } 
        return bitmap;
    }
    /**
     * Uses the instance width and height fields. On a hit, putting the bitmap again replaces its
     * LRU entry, which also leaves a soft reference through entryRemoved.
     */
    final Bitmap getBitmap(String url, int width,int height) {
    	 Bitmap bitmap = this.cache.getBitmap(url);
         if(bitmap == null) {
             bitmap = decodeThumbnail(url, this.width, this.height);
             if(bitmap != null) {
                 this.cache.putBitmap(url, bitmap);
             }
         }else{
        	 this.cache.putBitmap(url, bitmap);
         }
         return bitmap;
    }
    /**
     * Created lazily on the first call; later calls ignore their context and size.
     */
    public static ImageBrowserLoader getInstance(Context context, int[] size){
        if (mInstance==null)
            mInstance=new ImageBrowserLoader(context,size);
        return mInstance;
    }

    private Bitmap decodeThumbnail(String url,int w,int h){
        try{
            BitmapFactory.Options option=new BitmapFactory.Options();
            option.inJustDecodeBounds=true;
            int degree = readExifRotation(url);
            BitmapFactory.decodeFile(url,option);
            option.inJustDecodeBounds=false;
            // A fixed sample size of 2 halves each side. Example: a 4000x3000 photo decodes to
            // 2000x1500 in RGB_565 (2 bytes per pixel, 6,000,000 bytes), then extractThumbnail
            // centre-crops and scales it to w by h.
            option.inSampleSize=2;
            option.inPreferredConfig= Bitmap.Config.RGB_565;
            option.inPurgeable=true;
            option.inInputShareable=true;
            Bitmap bit=BitmapFactory.decodeFile(url,option);
            Bitmap resized=ThumbnailUtils.extractThumbnail(bit,w,h);

            if(degree != 0) {
                Bitmap rotateBitmap = rotateBitmap(resized, degree);
                // The crop is freed only when rotation produced a separate bitmap.
                if(rotateBitmap != resized && !resized.isRecycled()) {
                    resized.recycle();
                    System.gc();
                }
                if(rotateBitmap != null) {
                    return rotateBitmap;
                }
            }
            // The full decode is freed only when the thumbnail is a different bitmap.
            if(resized != bit && !bit.isRecycled()) {
                bit.recycle();
                System.gc();
            }
            if(resized != null) {
                return resized;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Decode failures end here as null, and getBitmap does not cache null.
        return null;
    }
    private  void submitLoad(final String url,final ImageView view){
        // Hands the URL and the target view to a task on the pool.
        executor.submit(new BitmapLoadTask(this,new ImageLoadHandler(this,url,view),url));
    }
    /**
     * Each queued view is loaded by its current tag, not by the URL it was queued with, so a
     * recycled view loads only its latest URL. The queue is then emptied.
     */
    private void reloadPending(){
        synchronized(pendingViews){
            for (ImageView view :pendingViews.values()){
                if (view!=null && view.getTag()!=null )
                    submitLoad((String)view.getTag(),view);
            }
            pendingViews.clear();
        }
    }
    public void pause(){
        loadingEnabled=false;
    }
    public void displayImage(String url, ImageView image) {
    	Log.d(LOG_TAG,"url:" + url);

        Bitmap bitmap = this.cache.getBitmap(url);
        if(bitmap != null) {
            image.setTag(url);
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.coolyou_kupai_send_default_loading);
            // The tag is set inside the lock so reloadPending reads it together with the queue
            // entry.
            synchronized(pendingViews) {
                image.setTag(url);
                // Keyed by the view's hash code, so a view has at most one pending entry and a
                // reused view replaces its earlier request.
                pendingViews.put(Integer.toString(image.hashCode()), image);
            }
            // While paused, requests only build up until resume.
            if(loadingEnabled) {
                this.reloadPending();
            }

        }
    }
    public void resume(){
        loadingEnabled=true;
        reloadPending();
    }
    public BitmapCache2 getCache(){
        return cache;
    }
}
