/*
 * Empty serializable element type; its fixed serialVersionUID keeps saved instances readable.
 */
package com.briteza.android.bbs.entity;

import java.io.Serializable;

/**
 * Element type of HomeData.banners; nothing in the app fills or reads it.
 */
public class BannerItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
