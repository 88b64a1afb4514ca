/*
 * An empty Serializable class. The fixed serialVersionUID keeps its serialized form stable when
 * the class is recompiled.
 */
package com.briteza.android.bbs.upload;

import java.io.Serializable;

/**
 * Element type of ImageUploader's list of uploaded images; nothing in the app reads it.
 */
public class HttpFileResponseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
