/*
 * Receives progress as each parallel upload task ends.
 */
package com.briteza.android.bbs.imageupload;

public interface UploadListener {
    public void onProgress(int index, int count);
}
