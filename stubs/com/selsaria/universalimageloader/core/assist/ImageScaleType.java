// Stand-in for com.selsaria.universalimageloader.core.assist.ImageScaleType, the renamed copy of
// Universal Image Loader 1.9.0's ImageScaleType (the constants the app uses; same meaning).
package com.selsaria.universalimageloader.core.assist;

/** How a decoded image is scaled to its target size. */
public enum ImageScaleType {
    IN_SAMPLE_POWER_OF_2, EXACTLY, EXACTLY_STRETCHED
}
