// Stand-in for com.selsaria.universalimageloader.core.display.FadeInBitmapDisplayer; hands on to
// Universal Image Loader 1.9.0's FadeInBitmapDisplayer.
package com.selsaria.universalimageloader.core.display;

/** Shows the bitmap and fades its view in when it came from the sources chosen. */
public class FadeInBitmapDisplayer extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
        implements BitmapDisplayer {

    public FadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork,
            boolean animateFromDisc, boolean animateFromMemory) {
        super(durationMillis, animateFromNetwork, animateFromDisc, animateFromMemory);
    }
}
