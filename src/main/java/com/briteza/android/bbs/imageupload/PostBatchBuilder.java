/*
 * Fluent builder: each setter stores one field and returns this, so the calls can be chained in
 * any order before build. build passes the builder itself to ImageUploader, which reads the
 * package-private fields. Nothing is checked, so any unset field reaches the uploader as null.
 */
package com.briteza.android.bbs.imageupload;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Collects the settings of one parallel upload batch and builds the ImageUploader for it. The
 * latch count must equal the number of images, since each upload counts it down once.
 */
public class PostBatchBuilder {

    /**
     * Final and set once in the constructor; every other field stays null until its setter runs.
     */
    final Context context;
    ArrayList<Uri> uris;
    String requestUrl;
    String cookie;
    CountDownLatch latch;
    String uploadType;

    public PostBatchBuilder(Context context) {
        this.context = context;
    }

    public PostBatchBuilder setImages(ArrayList<Uri> uris) {
        this.uris = uris;
        return this;
    }

    public PostBatchBuilder setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public PostBatchBuilder setType(String uploadType) {
        this.uploadType = uploadType;
        return this;
    }

    public PostBatchBuilder setLatch(CountDownLatch latch) {
        this.latch = latch;
        return this;
    }

    public PostBatchBuilder setUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public ImageUploader build() {
        return new ImageUploader(this);
    }
}
