/*
 * Mutable outcome of one upload, filled in place by ImageUploader and UploadResponseHandler.
 */
package com.briteza.android.bbs.imageupload;

public class UploadResult {
    public int code;
    public String id;
    public String message;
    public String avatar; // 保存头像使用
}
