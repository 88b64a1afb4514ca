// Stand-in for com.selsaria.universalimageloader.core.display.BitmapDisplayer, the renamed copy of
// Universal Image Loader 1.9.0's BitmapDisplayer (whose display method it inherits).
package com.selsaria.universalimageloader.core.display;

/** Shows a loaded bitmap in its target. */
public interface BitmapDisplayer extends com.nostra13.universalimageloader.core.display.BitmapDisplayer {
}
