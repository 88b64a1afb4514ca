/*
 * Runs one uploadItem call on a pool thread and stores its result in the owner's results map under
 * the index as a string. The finally block always counts the latch down and reports progress, so
 * awaitUploads is released even when the upload throws.
 */
package com.briteza.android.bbs.imageupload;

import android.util.Log;

/**
 * A threaded call to upload api.
 *
 */
class UploadTask implements Runnable {
    final int index;
    final ImageUploader owner;

    UploadTask (ImageUploader owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
	public void run() {
        try {
            final UploadResult result = owner.uploadItem(index);
            final String key = Integer.toString(index);
            owner.results.put(key, result);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            owner.latch.countDown();
            Log.d("threadSignal count = ", "" + owner.latch.getCount());
            if(null != owner.listener) {
                // Passes the count read after this countDown; other tasks may lower it in between.
                owner.listener.onProgress(index,(int)owner.latch.getCount());
            }
        }
    }
}
